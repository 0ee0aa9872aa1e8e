/*
 * Keeps the access token current by refreshing it with the stored refresh token once its expiry
 * passes. validateToken and its two aliases take a coroutine mutex and load the cached expiry from
 * settings on first use. They then compare the expiry with the current UTC epoch seconds and call
 * refreshToken once it has passed. refreshToken calls the API; a successful response is saved
 * through AppConfig, and a 401 logs the user out.
 */
package app.support

import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.storage.PreferencesStore.settings
import com.app.tgtg.model.remote.RefreshToken
import java.net.HttpURLConnection
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TokenUtil
{
    private val refreshLock = Mutex()

    /** The same object under the forms the callers use. */
    @JvmField
    val instance: TokenUtil = this

    @JvmStatic
    fun getInstance(): TokenUtil = this

    /** Another name for validateToken. */
    suspend fun ensureValidToken() = validateToken()

    /** Another name for validateToken. */
    suspend fun ensureToken() = validateToken()

    suspend fun validateToken()
    {
        // Holding the lock across the refresh makes concurrent callers wait instead of starting
        // parallel refreshes.
        refreshLock.withLock {
            val now = TimeUtil.getUtcEpochSeconds()
            val manager = AppConfig.instance
            // Load the cached expiry from settings on first use
            if (manager.accessTokenExpiresAt == null)
            {
                manager.accessTokenExpiresAt = settings.getLong("accessTokenExpiresAtUtc", 0L)
            }
            // An expiry of 0, the default when nothing is stored, counts as expired, so the first
            // check refreshes.
            if (now > (manager.accessTokenExpiresAt ?: 0L))
            {
                refreshToken()
            }
        }
    }

    suspend fun refreshToken(): Boolean
    {
        var result = false
        val manager = AppConfig.instance

        if (manager.getRefreshToken() == null)
            return false

        // The client is created on demand, so a refresh can run before anything else has set it
        // up.
        if (ApiClient.instance == null)
        {
            ApiClient.instance = ApiClient(true, true)
        }
        val api = ApiClient.instance!!.api

        manager
            .let { api.refreshToken(RefreshToken().setToken(it.getRefreshToken()!!)) }
            .apply {
                val tokens = body()
                if (tokens != null && isSuccessful)
                {
                    result = true

                    AppConfig.instance.saveTokens(tokens.accessToken, tokens.refreshToken, tokens.accessTokenTtlSeconds)
                }
                else if (code() == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    AppConfig.instance.logout()
                }
            }

        return result
    }
}
