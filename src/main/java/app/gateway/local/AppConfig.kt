package app.gateway.local

import app.storage.PreferencesStore
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import kotlinx.serialization.json.Json

/**
 * The logged-in session: tokens (the access token's expiry kept in UTC epoch seconds under
 * "accessTokenExpiresAtUtc"), the user, the user's settings and item preferences, all persisted in
 * PreferencesStore.settings.
 */
class AppConfig {

    /** Loaded from the store on first read; null means not yet read. */
    var accessTokenExpiresAt: Long? = null

    private val store get() = PreferencesStore.settings

    fun getAccessToken(): String? = store.getString("accessToken", null)

    fun getRefreshToken(): String? = store.getString("refreshToken", null)

    fun saveTokens(accessToken: String?, refreshToken: String?, accessTokenTtlSeconds: Long?) {
        val expiresAt = System.currentTimeMillis() / 1000 + (accessTokenTtlSeconds ?: 0L)
        accessTokenExpiresAt = expiresAt
        store.edit()
            .putString("accessToken", accessToken)
            .putString("refreshToken", refreshToken)
            .putLong("accessTokenExpiresAtUtc", expiresAt)
            .apply()
    }

    private var cachedUserData: UserData? = null

    /** The stored user, read once and kept, so edits made to it are seen until saved or cleared. */
    val userData: UserData
        get() = cachedUserData ?: (read("userData") ?: UserData()).also { cachedUserData = it }

    /** The logged-in user: the same as [userData]. */
    val user: UserData
        get() = userData

    /** The user's business side: a store account and its store page address ("myStoreUrl"). */
    val profile: Profile
        get() = Profile(userData.isBusiness, store.getString("myStoreUrl", null))

    class Profile(val isBusiness: Boolean, val myStoreUrl: String?)

    val settings: UserSettings
        get() = read("userSettings") ?: UserSettings()

    val itemPreferences: UserItemPreferences?
        get() = read("itemPreferences")

    fun saveUserData(userData: UserData) {
        cachedUserData = userData
        write("userData", json.encodeToString(UserData.serializer(), userData))
    }

    /** Also keeps the business user's store page, which [profile] reads. */
    fun updateUserSettings(userSettings: UserSettings) = store.edit()
        .putString("userSettings", json.encodeToString(UserSettings.serializer(), userSettings))
        .putString("myStoreUrl", userSettings.myStoreUrl)
        .apply()

    fun updateItemPreferences(preferences: UserItemPreferences) =
        write("itemPreferences", json.encodeToString(UserItemPreferences.serializer(), preferences))

    /** Logged in while a refresh token is held. */
    fun isLoggedIn(): Boolean = getRefreshToken() != null

    /** Wipes the session: tokens, user, settings and preferences. */
    fun clear() {
        accessTokenExpiresAt = null
        cachedUserData = null
        store.edit().clear().apply()
    }

    /** The server refused the session: it is cleared and the screen on top is told. */
    fun logout() = session.handleUnauthorized()

    private inline fun <reified T> read(key: String): T? =
        store.getString(key, null)?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }

    private fun write(key: String, value: String) = store.edit().putString(key, value).apply()

    /** The user's side of the app: "Business" for a business user, else "Consumer". */
    fun getVerticalName(): String = if (userData.isBusiness) "Business" else "Consumer"

    /** The language resources the app runs with, such as "en-US". */
    fun getResourceName(): String = AppSettingsManager.instance.getAppLanguage()

    /** Lets the resumed screen react when the session is lost. */
    class Session {
        var onUnauthorized: (() -> Unit)? = null

        fun handleUnauthorized() {
            instance.clear()
            onUnauthorized?.invoke()
        }
    }

    companion object {
        val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

        @JvmField
        val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance

        @JvmField
        val session = Session()

        @JvmStatic
        fun currentUser(): UserData = instance.userData
    }
}
