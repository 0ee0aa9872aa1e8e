/*
 * Walks the onboarding pager with its buttons under Robolectric. Next and back move the ViewPager2
 * one page at a time, and the main looper is drained after clicks so posted work runs. Going
 * forward from the last page starts SignUpOptionsActivity, while skip finishes the activity. The
 * checks cover page indices, which controls are visible at each end, and the activity started.
 */
package app.ui

import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.access.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {

    @Test
    fun nextThroughThePagesThenOpensSignUpOptions() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.onboardingViewPager)
        val next = activity.findViewById<android.view.View>(R.id.btnNext)
        // Three clicks from page 0 reach index 3, the last page; one more click would leave the
        // pager.
        repeat(3) { next.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(3, pager.currentItem)
        // Reaching the last page does not start any activity on its own.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<android.view.View>(R.id.btnBack).performClick()
        // Back moves the pager immediately, so the index can be read without draining the looper.
        assertEquals(2, pager.currentItem)
        next.performClick(); shadowOf(Looper.getMainLooper()).idle()
        // The first click goes from index 2 to 3. This second click goes past the last page and
        // starts the sign-up options.
        next.performClick(); shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SignUpOptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun backToTheFirstPageLeavesOnlyTheBackArrow() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.onboardingViewPager)
        val next = activity.findViewById<android.view.View>(R.id.btnNext)
        val back = activity.findViewById<android.view.View>(R.id.btnBack)
        repeat(3) { next.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        back.performClick(); shadowOf(Looper.getMainLooper()).idle()
        // Leaving the last page hides btnGotIt again.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.btnGotIt).visibility)
        repeat(2) { back.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(0, pager.currentItem)
        // On page 0 the back button is gone and the back arrow takes its place.
        assertEquals(android.view.View.GONE, back.visibility)
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.ivBackArrow).visibility)
    }

    @Test
    fun skipClosesTheOnboarding() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.btnSkip).performClick()
        // Skip finishes the activity without starting another one.
        assertTrue(activity.isFinishing)
    }
}
