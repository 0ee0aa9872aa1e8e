/*
 * Calls UserService directly against a local BackendServer and observes it through a listener that
 * appends a short tag per callback to calls. await drains the main looper and polls that list, so
 * each test waits for a callback by tag prefix. The sign-up test takes the polling id from a code:
 * tag, then sends a wrong code and the right one. The refresh test expires the server's access
 * token and checks that one refresh happens and the call is retried.
 */
package app.user

import android.os.Looper
import app.gateway.local.AppConfig
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import core.TestServer
import dallevia.Consent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class UserServiceTest {
    private lateinit var server: BackendServer
    /**
     * Callback tags in arrival order. The list is never cleared within a test, so await returns
     * the first matching tag even if an earlier step produced it.
     */
    private val calls = mutableListOf<String>()

    private val listener = object : UserService.UserServiceListener {
        override fun onUserCountChanged(userCount: Int?) { calls.add("count") }
        override fun onUserMessage(usrMessage: String?) { calls.add("message") }
        // Consent changes are tagged login, which the sign-up test waits for.
        override fun onConsentChanged(consent: Consent, consentDescription: String) { calls.add("login") }
        override fun onSignUpCompleted(consent: Consent, verificationMethod: String) { calls.add("signup") }
        override fun onStatusChanged(newStatus: Int?) { calls.add("status:$newStatus") }
        override fun onFieldError(field: String, message: String) { calls.add("field") }
        override fun onLoggedOut() { calls.add("loggedOut") }
        // Session expiry is tagged terms.
        override fun onSessionExpired() { calls.add("terms") }
        // Preference and data updates both put their key after code:, and await reads that key
        // back as the polling id.
        override fun onPreferenceUpdated(key: String, value: String) { calls.add("code:$key") }
        override fun onVoucherCountChanged(value: Int?) {}
        override fun onFavoriteCountChanged(value: Int?) {}
        override fun onDataUpdated(key: String, value: String) { calls.add("code:$key") }
    }

    @Before
    fun start() {
        server = TestServer.start()
        // Makes sure no cached access-token expiry carries in from elsewhere in the run.
        AppConfig.instance.accessTokenExpiresAt = null
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs for up to 10 s, draining the main looper and checking every 20 ms. Returns the first
     * tag that starts with prefix, or throws with the whole list if none arrives.
     */
    private fun await(prefix: String): String {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            calls.firstOrNull { it.startsWith(prefix) }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $prefix in $calls")
    }

    @Test
    fun emailSignUpWithTheIssuedCodeStoresTheSession() {
        val service = UserService()
        service.signUpByEmail(listener, SignUpByEmailRequest("new@example.com", "Nia", "GB"))
        // The key delivered with the code: tag serves as the polling id for both verification
        // calls.
        val pollingId = await("code:").removePrefix("code:")

        // A malformed code must produce some status callback and store no tokens.
        service.sendVerificationCode(listener, "new@example.com", "000000x", pollingId)
        // Any status value counts, including the literal status:null.
        assertTrue(await("status:").isNotEmpty())
        assertNull(AppConfig.instance.getRefreshToken())

        // The code the server issued for this address completes sign-up, so a refresh token is now
        // stored.
        service.sendVerificationCode(listener, "new@example.com", server.state.issuedCode("new@example.com")!!, pollingId)
        await("login")
        assertNotNull(AppConfig.instance.getRefreshToken())
        assertEquals("new@example.com", AppConfig.instance.userData.email)
        // The server now holds the new user.
        assertNotNull(server.state.userByEmail("new@example.com"))
    }

    @Test
    fun refusedAccessTokenIsRefreshedOnceAndTheCallRetried() {
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        val session = server.state.newSession(user.id)
        val oldRefresh = session.refreshToken
        AppConfig.instance.saveTokens(session.accessToken, session.refreshToken, 3600L)
        // Only the access token is refused; the refresh token stays valid.
        server.state.expireAccessToken(user.id)

        runBlocking { UserService().refreshUserData(null) }

        assertEquals("ann@example.com", AppConfig.instance.userData.email)
        assertNotEquals(oldRefresh, AppConfig.instance.getRefreshToken())
        // Exactly one refresh request is made: the refused call is retried with the new token
        // instead of refreshing again.
        assertEquals(1, server.state.requests.count { it.contains("token/refresh") })
    }
}
