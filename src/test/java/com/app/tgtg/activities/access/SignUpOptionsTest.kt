/*
 * Drives the sign-up options screen under Robolectric and checks which screen each choice starts.
 * The email test only clicks and then reads the next started intent. The Google tests run with a
 * started test server, open the bottom sheet, wait for its continue button and inspect the intent
 * launched for a result. Each click is followed by idling the main looper, so the work the click
 * posts runs before anything is asserted.
 */
package com.app.tgtg.activities.access

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Spinner
import core.TestServer
import com.app.tgtg.R
import dallevia.AccessBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import user.GoogleLoginHelper

@RunWith(RobolectricTestRunner::class)
class SignUpOptionsTest {

    @Test
    fun emailOpensTheEmailScreen() {
        val activity = Robolectric.buildActivity(SignUpOptionsActivity::class.java).setup().get()
        activity.binding.btnEmail.performClick()
        // Without this idle, the work posted by the click has not run yet, and no started activity
        // would be recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EmailAccessActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** Google, a country and continue: what the access screen starts for Google's sign-in. */
    private fun openGoogleSignIn(activity: SignUpOptionsActivity): ShadowActivity.IntentForResult {
        activity.binding.btnGoogle.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is looked up by its tag; if the Google click did not show it, the cast throws
        // and the test fails.
        val sheet = activity.supportFragmentManager.findFragmentByTag(AccessBottomSheet.TAG) as AccessBottomSheet
        val button = sheet.requireView().findViewById<View>(R.id.btnContinue)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds of real time, idling the looper every 20 ms, until the
        // button is enabled. If the deadline passes the loop simply ends, and the spinner
        // assertion below is what reports that the countries never arrived.
        while (!button.isEnabled && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(sheet.requireView().findViewById<Spinner>(R.id.countrySpinner).adapter.count > 0)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the launch made for a result, so callers can read both its request code and its
        // intent.
        return shadowOf(activity).nextStartedActivityForResult
    }

    @Test
    fun googleSignInAsksForTheIdToken() {
        val server = TestServer.start()
        try {
            val activity = Robolectric.buildActivity(SignUpOptionsActivity::class.java).setup().get()
            val signIn = openGoogleSignIn(activity)
            // The sign-in request must carry the web client id from resources under the
            // serverClientId extra.
            assertEquals(activity.getString(R.string.default_web_client_id), signIn.intent.getStringExtra("serverClientId"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun googleAsksForTheCountryThenOpensGoogleSignInAndReportsItsFailure() {
        val server = TestServer.start()
        try {
            val activity = Robolectric.buildActivity(SignUpOptionsActivity::class.java).setup().get()
            // Google's sign-in screen opens; its stand-in signs nobody in, so its answer is a failure,
            // which is shown, and nothing else opens.
            val signIn = openGoogleSignIn(activity)
            assertEquals(GoogleLoginHelper.REQUEST_CODE, signIn.requestCode)
            // Reading the plain started-activity queue also takes out the sign-in launch recorded
            // there, so the null check at the end only sees what starts after the result.
            shadowOf(activity).nextStartedActivity
            // Answers the sign-in launch with RESULT_CANCELED and no data, which is the failure
            // path the toast check below expects.
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(activity.getString(R.string.access_error_generic), ShadowToast.getTextOfLatestToast())
            assertEquals(null, shadowOf(activity).nextStartedActivity)
        } finally {
            server.stop()
        }
    }
}
