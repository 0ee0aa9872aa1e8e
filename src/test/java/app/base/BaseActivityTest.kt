/*
 * Robolectric tests of app start and session handling, mostly against a local TestServer. The
 * splash screen refreshes app settings, then routes to landing or main depending on saved tokens.
 * A server message must be answered before the splash routes on. A session lost at start opens a
 * single landing screen flagged unauthorized, and that screen shows a toast. The main screen opens
 * a new server message for a result only once, and a lost session sends it back to landing.
 */
package app.base

import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
import app.storage.PreferencesStore
import com.app.tgtg.activities.SplashActivity
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.AppSettings
import core.TestServer
import android.app.Activity
import com.app.tgtg.R
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun splashRefreshesThenRoutesByLoginState() {
        // Each server test starts its own server and stops it in finally, so a failed assertion
        // does not leave it running.
        val server = TestServer.start()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // With no saved tokens, the splash goes to landing and finishes itself.
            assertEquals(LandingActivity::class.java.name, TestServer.awaitNextActivity(splash)!!.component!!.className)
            assertTrue(splash.isFinishing)
            // The startup refresh stored the server's app settings.
            assertTrue(server.state.requests.any { it.contains("app_settings") })
            assertTrue(AppSettingsManager.instance.getAppSettings().countries!!.isNotEmpty())

            val user = server.state.addUser("ann@example.com", "Ann", "GB")
            val session = server.state.newSession(user.id)
            // Saving a session's tokens lets the next splash find a logged-in user, so it routes
            // to main.
            AppConfig.instance.saveTokens(session.accessToken, session.refreshToken, 3600L)
            val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertEquals(MainActivity::class.java.name, TestServer.awaitNextActivity(again)!!.component!!.className)
        } finally {
            server.stop()
        }
    }

    @Test
    fun splashRoutesOnOnlyAfterTheServerMessageWasSeen() {
        val server = TestServer.start()
        try {
            // A message plus its url makes the splash show the message screen first and hold back
            // its routing.
            server.state.onAppOpenMessage = "info"
            server.state.openMessageUrl = "${server.state.baseUrl}news"
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val message = TestServer.awaitNextActivity(splash)!!
            assertEquals(ServerMessageActivity::class.java.name, message.component!!.className)
            // Nothing else has been started yet: routing waits for the message screen's result.
            assertNull(shadowOf(splash).nextStartedActivity)
            // The user closes the message: the host hands its result back.
            shadowOf(splash).receiveResult(message, Activity.RESULT_CANCELED, null)
            // Only after the result, even a cancel, does the splash go on to landing and finish.
            assertEquals(LandingActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
            assertTrue(splash.isFinishing)
        } finally {
            server.stop()
        }
    }

    @Test
    fun lostSessionAtStartOpensOneLandingThatSaysSo() {
        val server = TestServer.start()
        try {
            val user = server.state.addUser("ann@example.com", "Ann", "GB")
            TestServer.signIn(server, user)
            server.state.expireAccessToken(user.id)
            // Both tokens are expired, so the startup refresh cannot renew the session.
            server.state.expireRefreshToken(user.id)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // The refresh counts as done once the splash's coroutine job has no children left.
            TestServer.expect("the startup refresh") { splash.coroutineContext.job.children.none() }
            val landing = shadowOf(splash).nextStartedActivity
            assertTrue(landing.getBooleanExtra("unauthorized", false))
            // The queue is empty after the first intent, so only one landing screen was started.
            assertNull(shadowOf(splash).nextStartedActivity)
            // Building landing from the splash's intent, with its unauthorized extra, shows the
            // session-ended toast.
            Robolectric.buildActivity(LandingActivity::class.java, landing).setup()
            assertEquals(splash.getString(R.string.landing_session_ended), ShadowToast.getTextOfLatestToast())
        } finally {
            server.stop()
        }
    }

    @Test
    fun startMarksThePlayServicesState() {
        // Only checks that the key exists in the app settings preferences; its value is not
        // checked.
        assertTrue(PreferencesStore.appsettings.contains("_googlePlayAvailable"))
    }

    @Test
    fun newServerMessageOpensTheMessageScreenOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting app settings that carry a message is enough for the running main screen to start
        // the message screen for a result.
        AppSettingsManager.instance.setAppSettings(AppSettings(onAppOpenMessage = "info", openMessageUrl = "http://127.0.0.1/news"))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ServerMessageActivity::class.java.name, started.intent.component!!.className)
        assertEquals(911, started.requestCode)
        assertEquals("http://127.0.0.1/news", started.intent.getStringExtra("MESSAGE_URL"))
        // Takes the message screen intent off the started-activity queue so it cannot count in the
        // null check below.
        shadowOf(activity).nextStartedActivity

        // Once shown, the same message is not new any more.
        Robolectric.buildActivity(ServerMessageActivity::class.java, started.intent).setup()
        // A second main screen with the same settings starts nothing, because showing the message
        // screen marked the message as seen.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSettingsManager.instance.setAppSettings(AppSettings(onAppOpenMessage = "info", openMessageUrl = "http://127.0.0.1/news"))
        assertNull(shadowOf(next).nextStartedActivity)
    }

    @Test
    fun lostSessionReturnsToLanding() {
        AppConfig.instance.saveTokens("access", "refresh", 3600L)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No server is used here: the session's unauthorized handling is called directly.
        AppConfig.session.handleUnauthorized()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("unauthorized", false))
        // The refresh token is cleared along with the route to landing.
        assertNull(AppConfig.instance.getRefreshToken())
        assertTrue(activity.isFinishing)
    }
}
