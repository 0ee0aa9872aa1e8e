/*
 * Checks access-token handling against a local BackendServer. Before each test, a user is
 * registered, a server session is opened, and its tokens are saved with a 3600 s lifetime after
 * the cached expiry is cleared. The tests then force an expired token, keep a valid one, have the
 * server refuse the refresh token, and make a plain API call. Results are read from AppConfig and
 * the settings store.
 */
package app.support

import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.storage.PreferencesStore
import core.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import stubs.server.Session

@RunWith(RobolectricTestRunner::class)
class TokenUtilTest {
    private lateinit var server: BackendServer
    private lateinit var session: Session

    @Before
    fun logIn() {
        server = TestServer.start()
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        session = server.state.newSession(user.id)
        // Cleared before saving, so no cached expiry from elsewhere in the run carries into the
        // test.
        AppConfig.instance.accessTokenExpiresAt = null
        AppConfig.instance.saveTokens(session.accessToken, session.refreshToken, 3600L)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun expiredAccessTokenIsRefreshedAndStored() {
        val oldAccess = session.accessToken
        // The expiry is read from the store when the cached value is unknown.
        PreferencesStore.settings.edit().putLong("accessTokenExpiresAtUtc", 1L).commit()
        // The stored expiry is set to epoch second 1, far in the past. Clearing the cache makes
        // validateToken read that stored value and refresh.
        AppConfig.instance.accessTokenExpiresAt = null
        runBlocking { TokenUtil.validateToken() }

        val access = AppConfig.instance.getAccessToken()
        assertNotEquals(oldAccess, access)
        // The refresh rotates the tokens held by the session object itself, so this reference now
        // carries the new pair, which must match what was stored.
        assertEquals(session.accessToken, access)
        assertEquals(session.refreshToken, AppConfig.instance.getRefreshToken())
        // The new stored expiry must lie after the current UTC epoch second.
        assertTrue(PreferencesStore.settings.getLong("accessTokenExpiresAtUtc", 0) > TimeUtil.getUtcEpochSeconds())
    }

    @Test
    fun validTokenIsNotRefreshed() {
        // With the 3600 s lifetime from setup still ahead, validateToken must send no request, so
        // the server's count stays the same.
        val before = server.state.requests.size
        runBlocking { TokenUtil.validateToken() }
        assertEquals(before, server.state.requests.size)
    }

    @Test
    fun refusedRefreshLogsOut() {
        var told = false
        // Records the callback so the test can see that the logout was signalled.
        AppConfig.session.onUnauthorized = { told = true }
        server.state.expireRefreshToken(session.userId)

        // Once the server refuses the refresh token, refreshToken returns false and the stored
        // refresh token is cleared.
        assertFalse(runBlocking { TokenUtil.refreshToken() })
        assertNull(AppConfig.instance.getRefreshToken())
        assertTrue(told)
    }

    @Test
    fun requestsCarryTheTokenAndKeepTheServerClock() {
        val user = runBlocking { ApiClient(true, true).apiService.getUser() }
        assertEquals("ann@example.com", user.email)
        assertTrue(PreferencesStore.settings.contains("timeScrew"))
        // timeScrew is written while handling the response. The local server shares the test's
        // clock, so its magnitude stays below 60 000.
        assertTrue(Math.abs(PreferencesStore.settings.getLong("timeScrew", 0)) < 60_000L)
    }
}
