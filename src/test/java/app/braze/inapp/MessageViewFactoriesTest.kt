/*
 * Checks that opening a screen registers the app's in-app message views and slide animations with
 * Braze. Full and modal messages must each get a view, of different classes, and a custom
 * animation factory must give an opening animation.
 */
package app.braze.inapp

import com.app.tgtg.activities.access.landing.LandingActivity
import com.braze.models.inappmessage.InAppMessageFull
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageViewFactoriesTest {
    @Test
    fun theAppRegistersItsMessageViewsAndSlideAnimations() {
        // Launching landing is what sets up the message manager's factories before they are
        // queried.
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val manager = BrazeInAppMessageManager.getInstance()
        val full = manager.createView(activity, InAppMessageFull().apply { message = "Hello" })
        val modal = manager.createView(activity, InAppMessageModal().apply { message = "Hi" })
        assertNotNull(full)
        assertNotNull(modal)
        // The two message kinds must use different view classes.
        assertTrue(full!!.javaClass != modal!!.javaClass)
        assertNotNull(manager.customInAppMessageAnimationFactory!!.getOpeningAnimation(InAppMessageFull()))
    }
}
