/*
 * Tests the landing screen's two buttons and the cookie consent dialog shown before either goes
 * on. landing() builds a resumed LandingActivity. dialog() idles the looper and finds the
 * CookiesDialogFragment by tag, and click() taps a dialog button and idles so the answer is
 * handled. Consent is checked in PreferencesStore under the trackingSettings key. Once an answer
 * is stored, the buttons go straight to the next screen.
 */
package app.landing

import android.os.Looper
import android.view.View
import app.cookies.CookiesDialogFragment
import app.storage.PreferencesStore
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.access.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingFlowTest {

    private fun landing() = Robolectric.buildActivity(LandingActivity::class.java).setup().get()

    private fun dialog(activity: LandingActivity): CookiesDialogFragment {
        // Idling first lets the pending show transaction run.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.landingContainer)!!
        // The dialog is looked up in the fragment manager that holds the container fragment; the
        // !! and the cast fail at once if either fragment is missing.
        return fragment.parentFragmentManager.findFragmentByTag("Cookies Fragment") as CookiesDialogFragment
    }

    private fun click(d: CookiesDialogFragment, id: Int) {
        d.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun getStartedAsksForCookiesThenOpensSignUpOptions() {
        val activity = landing()
        activity.findViewById<View>(R.id.btnStart).performClick()
        val d = dialog(activity)
        // No activity is started while the question is unanswered.
        assertNull(shadowOf(activity).nextStartedActivity)
        click(d, R.id.acceptButton)
        assertEquals(SignUpOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // Accepting stores a trackingSettings value.
        assertNotNull(PreferencesStore.appsettings.getString("trackingSettings", null))
    }

    @Test
    fun haveAccountAsksForCookiesThenOpensSignUpOptions() {
        val activity = landing()
        activity.findViewById<View>(R.id.btnHaveAccount).performClick()
        // Rejecting goes on to the same screen as accepting.
        click(dialog(activity), R.id.rejectButton)
        assertEquals(SignUpOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun declineStoresTheAnswerAndGoesOnOnce() {
        val activity = landing()
        activity.findViewById<View>(R.id.btnHaveAccount).performClick()
        val d = dialog(activity)
        click(d, R.id.rejectButton)
        assertEquals(SignUpOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // A second read is null: one answer starts the next screen once.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(d.isAdded)
        assertNotNull(PreferencesStore.appsettings.getString("trackingSettings", null))
        // A rejection leaves analytics consent off.
        assertFalse(PreferencesStore.loadTrackingSettings().isAnalyticsConsentGiven)
        // The answer is now stored, so the button goes straight on without the dialog.
        activity.findViewById<View>(R.id.btnHaveAccount).performClick()
        assertEquals(SignUpOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun theCookiesDialogIsShownAgainAfterTurningTheDevice() {
        // The controller is kept so the activity can be recreated.
        val controller = Robolectric.buildActivity(LandingActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.btnStart).performClick()
        dialog(controller.get())
        // Recreating is how Robolectric mimics a rotation; the dialog is then looked up again,
        // because the new activity holds a restored instance.
        controller.recreate()
        val d = dialog(controller.get())
        click(d, R.id.acceptButton)
        assertFalse(d.isAdded)
        assertTrue(PreferencesStore.loadTrackingSettings().isAnalyticsConsentGiven)
    }

    @Test
    fun answeredConsentSkipsTheDialogAndVariantBOpensOnboarding() {
        // commit() writes synchronously before the activity is built. Any stored trackingSettings
        // string, here an empty JSON object, counts as answered; with variant B, Get started opens
        // onboarding while the have-account button still opens sign-up options.
        PreferencesStore.appsettings.edit().putString("trackingSettings", "{}").putString("onboardingVariant", "B").commit()
        val activity = landing()
        activity.findViewById<View>(R.id.btnStart).performClick()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        activity.findViewById<View>(R.id.btnHaveAccount).performClick()
        assertEquals(SignUpOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
