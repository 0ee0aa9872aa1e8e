/*
 * Tests the privacy screen's data export and account deletion, plus an export without a known
 * email, all against a backend stub with one signed-in user, Ann from GB. A privacy row starts
 * PrivacyActionActivity for a result, and EXTRA_DELETE_ACCOUNT chooses between export and delete.
 * Actions run only after a confirm popup, so tests click the action button, idle, then press the
 * popup's button. The results are checked in the stub's data exports and user list, and in the
 * landing screen the deletion leads to.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy

import core.TestServer.expect
import android.os.Looper
import android.view.View
import app.gateway.local.AppConfig
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import stubs.server.UserRecord

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun setUp() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Opens the action screen from the given privacy row and checks that the row asked for the
     * expected mode, export or delete.
     */
    private fun openAction(row: Int, delete: Boolean): PrivacyActionActivity {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        privacy.findViewById<View>(row).performClick()
        val started = shadowOf(privacy).nextStartedActivityForResult
        // The default is the opposite of the expected mode, so a missing extra fails the check.
        // For delete=true, a missing extra reads as false.
        assertEquals(delete, started.intent.getBooleanExtra(PrivacyActionActivity.EXTRA_DELETE_ACCOUNT, !delete))
        // Takes the next entry from the plain started-activity queue and discards it, so that
        // queue keeps nothing from this click.
        shadowOf(privacy).nextStartedActivity
        return Robolectric.buildActivity(PrivacyActionActivity::class.java, started.intent).setup().get()
    }

    /** Clicks the action button, then the confirm popup's positive button. */
    private fun confirm(action: PrivacyActionActivity) {
        action.findViewById<View>(R.id.btnAction).performClick()
        // Lets the confirm popup appear before its positive button is read from the application's
        // latest popup.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btnPositive).performClick()
    }

    @Test
    fun dataExportRequestReachesTheServer() {
        val action = openAction(R.id.miRequestData, false)
        confirm(action)
        expect { server.state.dataExports.isNotEmpty() }
        // The export is recorded as a pair of the user id and the email it goes to.
        assertEquals(user.id to "ann@example.com", server.state.dataExports[0])
        expect { action.isFinishing }
        // On success the action screen finishes with PrivacyActivity.RESULT_DATA_REQUESTED.
        assertEquals(PrivacyActivity.RESULT_DATA_REQUESTED, shadowOf(action).resultCode)
    }

    @Test
    fun deleteAccountConfirmedReturnsToLanding() {
        val action = openAction(R.id.miDeleteAccount, true)
        confirm(action)
        val landing = TestServer.awaitNextActivity(action)!!
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        // Landing is started with deleted set to true, and the stub no longer holds the user.
        assertTrue(landing.getBooleanExtra("deleted", false))
        assertFalse(server.state.users.containsKey(user.id))
        // The landing screen says why, once: not again when it is recreated.
        Robolectric.buildActivity(LandingActivity::class.java, landing).setup().recreate()
        assertEquals(action.getString(R.string.landing_account_deleted), ShadowToast.getTextOfLatestToast())
        // Exactly one toast over both creations, carrying the account-deleted text.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun withoutAnEmailTheExportAsksForOneAndCancelClosesTheAsk() {
        // Only the locally saved user data loses its email; the stub record keeps it.
        AppConfig.instance.saveUserData(user.toUserData().apply { email = null })
        val action = openAction(R.id.miRequestData, false)
        action.findViewById<View>(R.id.btnAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(ask.isShowing)
        // Cancel closes the ask, and no export is recorded.
        ask.contentView.findViewById<View>(R.id.btnNegative).performClick()
        assertFalse(ask.isShowing)
        assertTrue(server.state.dataExports.isEmpty())
    }
}
