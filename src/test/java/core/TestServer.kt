package core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.storage.PreferencesStore
import com.app.tgtg.model.remote.Server
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.UserRecord
import java.time.Duration

/** Starts the back end's stand-in and points the app's server setting at it. */
object TestServer {
    fun start(): BackendServer {
        val server = BackendServer()
        val port = server.start()
        val choice = Server("stand-in", "http://127.0.0.1:$port/", false)
        PreferencesStore.appsettings.edit().putString("currentServer", choice.toJson()).commit()
        ApiClient.instance = null
        ApiClient.cachedApi = null
        ApiClient.cachedClient = null
        ApiClient.currentServer = null
        return server
    }

    /**
     * Runs the main looper until the activity starts another one (network answers come from other
     * threads), moving the main clock on by [tick] each round.
     */
    fun awaitNextActivity(activity: Activity, seconds: Int = 10, tick: Duration = Duration.ZERO): Intent? {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(tick)
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Runs the main looper until [check] holds (network answers come from other threads), moving
     * the main clock on by [tick] each round; false after 10 s.
     */
    fun until(tick: Duration = Duration.ZERO, check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(tick)
            if (check()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Like [until], but fails the test, naming [what], when [check] never holds. */
    fun expect(what: String = "the expected state", check: () -> Boolean) =
        org.junit.Assert.assertTrue("timed out: $what", until(check = check))

    /** The device has Google Play (the host has none): the browse tab is then the Google map. */
    fun googlePlay() = PreferencesStore.appsettings.edit().putBoolean("_googlePlayAvailable", true).commit()

    /** Signs [user] in on the app with a new session of [server]. */
    fun signIn(server: BackendServer, user: UserRecord) {
        val session = server.state.newSession(user.id)
        AppConfig.instance.saveTokens(session.accessToken, session.refreshToken, 3600L)
        AppConfig.instance.saveUserData(user.toUserData())
    }

    /** Signs a new user in on [server], located in central London unless [lat]/[lng] say otherwise. */
    fun logIn(server: BackendServer, lat: Double = 51.51, lng: Double = -0.10): String {
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        signIn(server, user)
        place(user.id, lat, lng)
        return user.id
    }

    /** The location the picker keeps for user [id]. */
    fun place(id: String, lat: Double = 51.51, lng: Double = -0.10) {
        PreferencesStore.usersettings.edit().putLong("${id}_latitude", java.lang.Double.doubleToLongBits(lat))
            .putLong("${id}_longitude", java.lang.Double.doubleToLongBits(lng)).commit()
    }
}
