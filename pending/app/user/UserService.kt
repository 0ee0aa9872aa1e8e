package app.user

import dallevia.Consent
import android.util.Log
import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
import app.network.api.ApiClient
import app.storage.PreferencesStore
import app.support.TokenUtil
import app.support.isHttpStatus
import app.tracking.Analytics
import app.tracking.TrackerHelper
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.user.response.LoginResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserService : CoroutineScope {

    /**
     * Does nothing when there is no user id. All failures are printed and not rethrown.
     */
    suspend fun getUserItemPreferences() {
        try {
            val userId = AppConfig.instance.userData.userId
            if (!userId.isNullOrEmpty()) {
                TokenUtil.instance.validateToken()
                // On a 401 response the token is refreshed once and the request is retried
                val preferences = try {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.apiService.getItemPreferences(
                        AppConfig.instance.userData.userId
                    )
                } catch (e: Exception) {
                    if (!e.isHttpStatus(401)) {
                        throw e
                    }
                    if (TokenUtil.instance.refreshToken()) {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, true)
                        }
                        ApiClient.instance!!.apiService.getItemPreferences(
                            AppConfig.instance.userData.userId
                        )
                    } else {
                        throw e
                    }
                }

                if (preferences.enabled) {
                    with (PreferencesStore.usersettings.edit()) {
                        // The flag key is per user, so user id "42" gives
                        // "42recommendationPreferencesSaved". It is only ever set to true here,
                        // never cleared.
                        putBoolean("${AppConfig.instance.userData.userId}recommendationPreferencesSaved", true)
                        apply()
                    }
                }
                // Preferences are stored whether or not they are enabled.
                AppConfig.instance.updateItemPreferences(preferences)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

     suspend fun getUserSettings() {
        try {
            TokenUtil.instance.validateToken()
            val userSettings = try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                ApiClient.instance!!.apiService.getUserSettings()
            } catch (e: Exception) {
                if (!e.isHttpStatus(401)) {
                    throw e
                }
                if (TokenUtil.instance.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.apiService.getUserSettings()
                } else {
                    throw e
                }
            }
            Log.d("UserService", "Getting usersettings: ${userSettings.hasAnyVouchers}")
            AppConfig.instance.updateUserSettings(userSettings)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    interface UserServiceListener {
        fun onUserCountChanged(userCount: Int?)
        fun onUserMessage(usrMessage: String?)
        fun onConsentChanged(consent: Consent, consentDescription: String?)
        fun onStatusChanged(newStatus: Int?)
        fun onFieldError(field: String?, message: String?)
        fun onLoggedOut()
        fun onSessionExpired()
        fun onPreferenceUpdated(key: String?, value: String?)
        fun onVoucherCountChanged(value: Int?)
        fun onFavoriteCountChanged(value: Int?)
        fun onConsentUpdated(consent: Consent, consentDescription: String?)
        fun onDataUpdated(key: String?, value: String?)
    }

    /**
     * Tokens are saved before any check, and user data is saved and its upload launched before
     * settings are checked. So a missing userSettings or appSettings throws after those effects
     * have already happened.
     */
    @Throws(UserServiceException::class)
    fun handleUserResult(
        userDataResponse: LoginResponse
    ) {
        val appConfig = AppConfig.instance

        Log.d("UserService", "handleUserResult " + appConfig.userData)

        appConfig.saveTokens(
            userDataResponse.accessToken,
            userDataResponse.refreshToken,
            userDataResponse.accessTokenTtlSeconds
        )

        userDataResponse.userCount?.let {
        }
        val userData = userDataResponse.startupData.user
        if (userData == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }

        // Locally stored privacy choices overwrite whatever the server sent.
        userData.allowBasicDataCollection = PreferencesStore.privacySettings().allowBasicDataCollection
        userData.allowMarketingDataCollection = PreferencesStore.privacySettings().allowMarketingDataCollection
        appConfig.saveUserData(userData)

        // Launches on Main through this scope without blocking the caller. The user update and the
        // preferences fetch run in sequence, and their failures are swallowed inside each method.
        launch {
            updateUserData(userData)
            getUserItemPreferences()
        }

        val userSettings = userDataResponse.startupData.userSettings
        if (userSettings == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }
        appConfig.updateUserSettings(userSettings)

        Analytics.setUserSettings(userData, userSettings)

        val appSettings = userDataResponse.startupData.appSettings
        if (appSettings == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }
        AppSettingsManager.instance.setAppSettings(appSettings)
    }

     /**
      * Returns false only for a UserServiceException whose status is 401. Other
      * UserServiceExceptions are rethrown unchanged. Because UserServiceException is itself a
      * Throwable, its catch must come before the general one, or it would be rewrapped.
      */
     fun handleLoginResponse(userDataResponse: LoginResponse): Boolean {
        return try {
            handleUserResult(userDataResponse)
            Analytics.setUserData(AppConfig.instance.userData)
            TrackerHelper.instance.sync()
            true
        } catch (e: UserServiceException) {
            if (e.httpStatusCode == 401) {
                false
            } else {
                throw e
            }
        } catch (t: Throwable) {
            // A 500 or 400 maps to the busy message, and anything else maps to the connection
            // message.
            if (t.isHttpStatus(500) || t.isHttpStatus(400)) {
                throw UserServiceException(R.string.generic_error_servers_are_busy)
            } else {
                throw UserServiceException(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
            }
        }
    }

    suspend fun refreshAppSettings() {
        // Declared outside the try so it can be used afterwards. The catch always returns, which
        // guarantees it is assigned past that point.
        val appManager: AppSettingsManager
        val appSettings = try {
            appManager = AppSettingsManager.instance
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(true, true)
            }
            ApiClient.instance!!.apiService.getAppSettings()
        } catch (t: Throwable) {
            return
        }

        try {
            appManager.setAppSettings(appSettings)
        } catch (t: Throwable) {
        }
    }

    suspend fun refreshStartupData(wantsPushNotifications: Boolean) {
        Log.d("Notification", "refreshStartupData")

        // App settings are refreshed even for an invalid user. Only the user-specific calls are
        // skipped.
        refreshAppSettings()
        if (!AppConfig.instance.userData.isValid) {
            return
        }

        getUserSettings()
        refreshUserData(wantsPushNotifications)
        getUserItemPreferences()

        // Reads the values the calls above saved into AppConfig, so it must run after them.
        Analytics.setUserSettings(AppConfig.instance.userData, AppConfig.instance.settings)
    }

    suspend fun refreshUserData(wantsPushNotifications: Boolean?) {
        try {
            TokenUtil.instance.validateToken()

            val user = try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                ApiClient.instance!!.apiService.getUser();
            } catch (e: Exception) {
                if (!e.isHttpStatus(401)) {
                    throw e
                }
                if (TokenUtil.instance.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.apiService.getUser();
                } else {
                    throw e
                }
            }
            user.allowBasicDataCollection = PreferencesStore.privacySettings().allowBasicDataCollection
            user.allowMarketingDataCollection = PreferencesStore.privacySettings().allowMarketingDataCollection

            // A null argument keeps the server's value. The update is sent only when the wish
            // differs from it.
            if (wantsPushNotifications != null &&
                wantsPushNotifications != user.wantsPushNotifications()
            ) {
                user.setWantsPushNotifications(wantsPushNotifications)
                Analytics.setPushNotificationsEnabled(wantsPushNotifications)
                updateUserData(user)
            }
            // Saved locally even when the upload above fails, because updateUserData swallows its
            // errors.
            AppConfig.instance.saveUserData(user)
        } catch (t: Throwable) {
        }
    }

    /**
     * The getter reads scope on every access, so assigning a new Job affects only later launches.
     * Cancelling the current Job cancels work already launched.
     */
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    var scope: Job = Job()



    /**
     * The response is discarded, and every failure, including a failed token refresh, is
     * swallowed.
     */
    suspend fun updateUserData(user: UserData) {
        try {
            TokenUtil.instance.validateToken()
            try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                ApiClient.instance!!.apiService.updateUser(user);
            } catch (e: Exception) {
                if (!e.isHttpStatus(401)) {
                    throw e
                }
                if (TokenUtil.instance.refreshToken()) {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.apiService.updateUser(user);
                } else {
                    throw e
                }
            }
        } catch (t: Throwable) {

        }
    }

    /**
     * Being inner, each instance holds a reference to its UserService. httpStatusCode stays -1
     * unless something sets it.
     */
    inner class UserServiceException(val messageResId: Int?) : Throwable() {
        /**
         * -1 means no HTTP status is known.
         */
        var httpStatusCode: Int = -1
    }
}
