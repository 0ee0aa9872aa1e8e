/*
 * Keeps the signed-in user's session in step with the backend. It fetches and pushes user data,
 * user settings and item preferences, and it runs the Google, Facebook and email login, sign-up
 * and logout flows. Requests go through a shared ApiClient singleton, which is created on first
 * use. The authenticated fetches validate the token first, and on a 401 they refresh it once and
 * retry. Login responses pass through handleLoginResponse and handleUserResult, which store
 * tokens, user, user settings and app settings before the flow reports to a UserServiceListener.
 * Email login has two steps: a first call returns a polling id, and then a typed code or polling
 * finishes it.
 */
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
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.user.response.LoginResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope so every bare launch here runs on Main under the Job held in scope.
 * Since coroutineContext reads scope on each access, assigning a new Job affects only later
 * launches.
 */
class UserService : CoroutineScope {

    /**
     * Runs only when a user id is stored. Any failure, including a failed refresh, is printed and
     * swallowed, so AppConfig keeps its previous preferences.
     */
    suspend fun getUserItemPreferences() {
        try {
            val userId = AppConfig.instance.userData.userId
            if (!userId.isNullOrEmpty()) {
                // The token is validated before the first attempt, so the 401 branch below covers
                // only tokens the server rejects anyway.
                TokenUtil.instance.validateToken()
                // On a 401 response the token is refreshed once and the request is retried
                val preferences = try {
                    // The shared client is created lazily with (true, true) when none exists yet.
                    // Every request path in this class repeats this step.
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.apiService.getItemPreferences(
                        AppConfig.instance.userData.userId
                    )
                } catch (e: Exception) {
                    // Any status other than 401 goes straight to the outer catch, which only
                    // prints it.
                    if (!e.isHttpStatus(401)) {
                        throw e
                    }
                    // The retry happens once. If the refresh fails, the original 401 is rethrown,
                    // and a second 401 after a successful refresh is not retried again.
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
                        // The flag key is the user id with a suffix, e.g. user id "42" gives
                        // "42recommendationPreferencesSaved". A disabled result leaves any earlier
                        // flag as it is.
                        putBoolean("${AppConfig.instance.userData.userId}recommendationPreferencesSaved", true)
                        apply()
                    }
                }
                // Stored whether or not the preferences are enabled.
                AppConfig.instance.updateItemPreferences(preferences)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

     /**
      * Uses the same validate, fetch and retry-once-on-401 pattern. On any failure the settings
      * already in AppConfig stay unchanged.
      */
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


    /**
     * Callbacks the flows below use to report progress. onStatusChanged receives a string resource
     * id for failures, and several callbacks carry flow data rather than what their names suggest,
     * as described at each flow.
     */
    interface UserServiceListener {
        fun onUserCountChanged(userCount: Int?)
        fun onUserMessage(usrMessage: String?)
        fun onConsentChanged(consent: Consent, consentDescription: String)
        fun onSignUpCompleted(consent: Consent, verificationMethod: String)
        fun onStatusChanged(newStatus: Int?)
        fun onFieldError(field: String, message: String)
        fun onLoggedOut()
        fun onSessionExpired()
        fun onPreferenceUpdated(key: String, value: String)
        fun onVoucherCountChanged(value: Int?)
        fun onFavoriteCountChanged(value: Int?)
        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onConsentUpdated(consent: Consent, consentDescription: String?) {}
        fun onDataUpdated(key: String, value: String)
    }

    /**
     * The order of steps matters: tokens, then user, then user settings, then app settings. If a
     * later part of startupData is null, the exception leaves the earlier parts stored. For
     * example, a null appSettings throws after tokens, user and user settings are saved.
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

        // The privacy choices kept on the device replace whatever the server sent before the user
        // is saved.
        userData.allowBasicDataCollection = PreferencesStore.privacySettings().allowBasicDataCollection
        userData.allowMarketingDataCollection = PreferencesStore.privacySettings().allowMarketingDataCollection
        appConfig.saveUserData(userData)

        // Not awaited. The user, now carrying the local privacy flags, is pushed back to the
        // server and item preferences are fetched, both on Main after handleUserResult has
        // returned.
        launch {
            updateUserData(userData)
            getUserItemPreferences()
        }

        val userSettings = userDataResponse.startupData.userSettings
        if (userSettings == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }
        appConfig.updateUserSettings(userSettings)

        // Analytics receives the same user object that was just saved, together with the new
        // settings.
        Analytics.setUserSettings(userData, userSettings)

        val appSettings = userDataResponse.startupData.appSettings
        if (appSettings == null) {
            throw UserServiceException(R.string.generic_error_servers_are_busy)
        }
        AppSettingsManager.instance.setAppSettings(appSettings)
    }

     /**
      * Returns true once everything is stored and analytics are synced. A UserServiceException
      * carrying status 401 gives false, and any other UserServiceException is rethrown unchanged.
      * Every other Throwable is turned into a UserServiceException: a 500 or 400 becomes "servers
      * busy", and anything else becomes the connection message.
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
            if (t.isHttpStatus(500) || t.isHttpStatus(400)) {
                throw UserServiceException(R.string.generic_error_servers_are_busy)
            } else {
                throw UserServiceException(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
            }
        }
    }

    /**
     * Makes no token check and no 401 retry. A failed fetch returns leaving the current app
     * settings, and a failure while storing them is ignored.
     */
    suspend fun refreshAppSettings() {
        val appManager: AppSettingsManager
        val appSettings = try {
            // Assigned inside the try so that, because the catch returns, appManager is definitely
            // set when it is used below.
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

    /**
     * App settings are refreshed even without a valid user. The user-specific steps follow in
     * order, and each swallows its own errors, so a failed step does not stop the later ones.
     */
    suspend fun refreshStartupData(wantsPushNotifications: Boolean) {
        Log.d("Notification", "refreshStartupData")

        refreshAppSettings()
        if (!AppConfig.instance.userData.isValid) {
            return
        }

        getUserSettings()
        refreshUserData(wantsPushNotifications)
        getUserItemPreferences()

        // Reports whatever AppConfig holds after the steps above, including older values if a
        // fetch failed.
        Analytics.setUserSettings(AppConfig.instance.userData, AppConfig.instance.settings)
    }

    /**
     * A null wantsPushNotifications keeps the server's value. On any failure nothing is saved.
     */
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

            // Only a differing value triggers the update. For example, with the server at false
            // and the argument true, the user is set to true, the change is tracked, it is pushed
            // with updateUserData, and then it is saved.
            if (wantsPushNotifications != null &&
                wantsPushNotifications != user.wantsPushNotifications()
            ) {
                user.setWantsPushNotifications(wantsPushNotifications)
                Analytics.setPushNotificationsEnabled(wantsPushNotifications)
                updateUserData(user)
            }
            AppConfig.instance.saveUserData(user)
        } catch (t: Throwable) {
        }
    }

    /**
     * Main dispatcher combined with the current Job, as described at the class.
     */
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    var scope: Job = Job()



    /**
     * The response is discarded and all errors are swallowed, so callers cannot tell whether the
     * server accepted the update.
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

    // ---- Login, sign-up and logout flows. Each runs in this service's scope (on Main) and reports
    // to the listener: onConsentChanged after a login, onSignUpCompleted after a sign-up,
    // onStatusChanged(message id) on a failure.

    private val api get() = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    /**
     * The "_googlePlayAvailable" app setting picks the device type, and a missing setting counts
     * as false, giving "ANDROID_HMS".
     */
    private fun deviceType() =
        if (PreferencesStore.appsettings.getBoolean("_googlePlayAvailable", false)) "ANDROID" else "ANDROID_HMS"

    /**
     * Any loginType other than "GOOGLE", including null, maps to FACEBOOK_USER.
     */
    private fun consentOf(loginType: String?) = if (loginType == "GOOGLE") Consent.GOOGLE_USER else Consent.FACEBOOK_USER

    /**
     * EMAIL_USER and any other consent fall through to "Email".
     */
    private fun methodOf(consent: Consent) = when (consent) {
        Consent.GOOGLE_USER -> "Google"
        Consent.FACEBOOK_USER -> "Facebook"
        else -> "Email"
    }

    /** Stores the login's session and user, then tells the listener the count and the outcome. */
    private fun completeLogin(
        response: LoginResponse, listener: UserServiceListener, consent: Consent, method: String, signUp: Boolean
    ) {
        // A false result, meaning a 401 UserServiceException, becomes a "servers busy" status.
        // Exceptions thrown here reach the calling flow's catch and go through reportFailure.
        if (!handleLoginResponse(response)) {
            listener.onStatusChanged(R.string.generic_error_servers_are_busy)
            return
        }
        // The user count is reported before the outcome callback.
        listener.onUserCountChanged(response.userCount)
        if (signUp) listener.onSignUpCompleted(consent, method) else listener.onConsentChanged(consent, method)
    }

    /**
     * The order of checks matters: a UserServiceException keeps its own message, then 400, 404 or
     * 409 give the caller's message, any other HTTP error gives "servers busy", and everything
     * else gives the connection message. For example, a 409 from signUpByEmail reports
     * email_sign_up_refused.
     */
    private fun reportFailure(listener: UserServiceListener, t: Throwable, clientErrorMessage: Int) {
        Log.d("UserService", "request failed: $t")
        val message = when {
            t is UserServiceException -> t.messageResId
            t.isHttpStatus(400) || t.isHttpStatus(404) || t.isHttpStatus(409) -> clientErrorMessage
            t is retrofit2.HttpException -> R.string.generic_error_servers_are_busy
            else -> R.string.generic_error_unable_to_connect_to_internet_please_try_again_later
        }
        listener.onStatusChanged(message)
    }

    /**
     * Google or Facebook login. A token whose account has no user yet (404) hands the token back
     * through onUserMessage, so the listener can sign it up.
     */
    fun loginUserAsync(request: LoginByThirdPartyRequest, listener: UserServiceListener) {
        launch {
            val consent = consentOf(request.loginType)
            try {
                completeLogin(api.loginByThirdParty(request), listener, consent, methodOf(consent), false)
            } catch (t: Throwable) {
                // Tested before reportFailure, which would otherwise map the 404 to the generic
                // message.
                if (t.isHttpStatus(404)) {
                    listener.onUserMessage(request.accessToken)
                } else {
                    reportFailure(listener, t, R.string.generic_error_servers_are_busy)
                }
            }
        }
    }

    /** Makes the user of a Google or Facebook account and logs it in. */
    fun signUpByThirdParty(listener: UserServiceListener, request: SignUpByThirdPartyRequest) {
        launch {
            val consent = consentOf(request.loginType)
            try {
                completeLogin(api.signUpByThirdParty(request), listener, consent, methodOf(consent), true)
            } catch (t: Throwable) {
                reportFailure(listener, t, R.string.generic_error_servers_are_busy)
            }
        }
    }

    /**
     * Email login, first step. A known email gets a code: onDataUpdated(pollingId, email). An
     * unknown one must accept the terms and sign up: onSessionExpired(). A partner's user logs in
     * on the partner's page: onFieldError(url, email).
     */
    fun loginByEmail(listener: UserServiceListener, email: String) {
        launch {
            try {
                // The partner URL wins over state, so a partner's user never gets a code.
                val response = api.authenticateByEmail(EmailAuthenticateRequest(email, deviceType()))
                val pollingId = response.pollingId
                val partnerPage = response.partnerLoginUrl
                if (partnerPage != null) {
                    listener.onFieldError(partnerPage, email)
                } else if (response.state == "TERMS") {
                    listener.onSessionExpired()
                } else if (response.state == "WAIT" && pollingId != null) {
                    listener.onDataUpdated(pollingId, email)
                } else {
                    // Any other state, or WAIT without a polling id, ends up in reportFailure as
                    // "servers busy".
                    throw UserServiceException(R.string.generic_error_servers_are_busy)
                }
            } catch (t: Throwable) {
                reportFailure(listener, t, R.string.generic_error_invalid_email)
            }
        }
    }

    /** Email sign-up, first step: the email gets a code, onPreferenceUpdated(pollingId, email). */
    fun signUpByEmail(listener: UserServiceListener, request: SignUpByEmailRequest) {
        launch {
            try {
                // The device type is filled in only when the caller left it null.
                if (request.deviceType == null) request.deviceType = deviceType()
                val pollingId = api.signUpByEmail(request).pollingId
                    ?: throw UserServiceException(R.string.generic_error_servers_are_busy)
                // The polling id goes in the first argument and the email in the second, with a
                // null email sent as "".
                listener.onPreferenceUpdated(pollingId, request.email.orEmpty())
            } catch (t: Throwable) {
                reportFailure(listener, t, R.string.generic_error_email_sign_up_refused)
            }
        }
    }

    /**
     * The code from the email, typed in the app. pollingId is the id the first step answered. A
     * sign-up in progress (setting "emailSignupOngoing") ends in onSignUpCompleted.
     */
    fun sendVerificationCode(listener: UserServiceListener, email: String, code: String, pollingId: String) {
        launch {
            try {
                // The code is trimmed, so " 1234 " is sent as "1234". The sign-up flag is read
                // when the login completes and decides between onSignUpCompleted and
                // onConsentChanged.
                val response = api.loginByPin(AuthByRequestPinRequest(email, code.trim(), pollingId, deviceType()))
                completeLogin(response, listener, Consent.EMAIL_USER, "Code", isEmailSignUpOngoing())
            } catch (t: Throwable) {
                reportFailure(listener, t, R.string.generic_error_wrong_verification_code)
            }
        }
    }

    /**
     * One poll of an email login: true once the email's link was opened (the login is then
     * completed as with the code), false while the server still waits (204).
     */
    suspend fun pollLogin(listener: UserServiceListener, email: String, pollingId: String): Boolean {
        return try {
            val response = api.loginByPollingId(AuthByRequestPollingIdRequest(email, pollingId, deviceType()))
            val body = response.body()
            // A non-success status is turned into an HttpException so reportFailure maps it. Here
            // every mapping except the connection case gives "servers busy".
            if (!response.isSuccessful) throw retrofit2.HttpException(response)
            // A 204 or an empty body means the link has not been opened yet. False is also
            // returned after a reported failure, and only onStatusChanged tells the two apart.
            if (response.code() == 204 || body == null) {
                false
            } else {
                completeLogin(body, listener, Consent.EMAIL_USER, "Link", isEmailSignUpOngoing())
                true
            }
        } catch (t: Throwable) {
            reportFailure(listener, t, R.string.generic_error_servers_are_busy)
            false
        }
    }

    /** Polls every intervalMillis until the login completes or fails, in this service's scope. */
    fun startPolling(listener: UserServiceListener, email: String, pollingId: String, intervalMillis: Long = 3000L): Job =
        launch {
            // The first request is sent at once. The loop ends only on completion, on failure, or
            // when the returned Job is cancelled. With the 3000 ms default, three waiting answers
            // put the fourth request about 9 s after the first.
            while (true) {
                val response = try {
                    api.loginByPollingId(AuthByRequestPollingIdRequest(email, pollingId, deviceType()))
                } catch (t: Throwable) {
                    // A stopped poll (the user left the code screen) is no failure.
                    if (t is kotlinx.coroutines.CancellationException) throw t
                    // Any other error is reported once and ends the polling.
                    reportFailure(listener, t, R.string.generic_error_servers_are_busy)
                    return@launch
                }
                val body = response.body()
                // Reported the same way pollLogin reports it, then polling stops.
                if (!response.isSuccessful) {
                    reportFailure(listener, retrofit2.HttpException(response), R.string.generic_error_servers_are_busy)
                    return@launch
                }
                if (response.code() != 204 && body != null) {
                    try {
                        // Completion errors are reported here, because the outer flow has no
                        // catch. Polling stops in either case.
                        completeLogin(body, listener, Consent.EMAIL_USER, "Link", isEmailSignUpOngoing())
                    } catch (t: Throwable) {
                        reportFailure(listener, t, R.string.generic_error_servers_are_busy)
                    }
                    return@launch
                }
                // delay is cancellable, so cancelling the Job also stops polling between requests.
                kotlinx.coroutines.delay(intervalMillis)
            }
        }

    /** The request token of a login confirmed elsewhere, e.g. by the partner's login page. */
    fun loginByRequestToken(listener: UserServiceListener, requestToken: String) {
        // Completes like the link login, with consent EMAIL_USER and method "Link", no polling id
        // needed.
        launch {
            try {
                val response = api.loginByRequestToken(AuthByRequestTokenRequest(requestToken, deviceType()))
                completeLogin(response, listener, Consent.EMAIL_USER, "Link", isEmailSignUpOngoing())
            } catch (t: Throwable) {
                reportFailure(listener, t, R.string.generic_error_servers_are_busy)
            }
        }
    }

    /**
     * Defaults to false when the "emailSignupOngoing" setting is missing.
     */
    private fun isEmailSignUpOngoing() = PreferencesStore.appsettings.getBoolean("emailSignupOngoing", false)

    /** The access token of the session clearUserData ended; reportLogout ends it on the server too. */
    private var endedAccessToken: String? = null

    /** Forgets the session and the user on this device (tokens, user, settings, per-user flags). */
    fun clearUserData() {
        // Keeps an earlier ended token when there is no current one, so clearing twice does not
        // lose the token reportLogout needs.
        endedAccessToken = AppConfig.instance.getAccessToken() ?: endedAccessToken
        AppConfig.instance.clear()
        // Clearing usersettings also drops the per-user flags, such as
        // recommendationPreferencesSaved.
        PreferencesStore.usersettings.edit().clear().apply()
    }

    /**
     * Records that the user signed out (from the given screen) and ends the session on the server;
     * a failure there is only logged.
     */
    fun reportLogout(context: android.content.Context) {
        // Tracked before the token check, so the logout is recorded even when no session is left
        // to end.
        Analytics.track(app.tracking.AnalyticsEvent.ACTION_LOGOUT, "Screen", context.javaClass.simpleName)
        // Prefers the token saved by clearUserData and falls back to the current one. With
        // neither, no request is made.
        val token = endedAccessToken ?: AppConfig.instance.getAccessToken() ?: return
        // Cleared before the request, so a second call does not send the same ended token again.
        endedAccessToken = null
        // Runs in GlobalScope on IO, so cancelling this service's Job does not stop it.
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
            try {
                api.logoutSession("Bearer $token")
            } catch (t: Throwable) {
                Log.d("UserService", "logout not reported: $t")
            }
        }
    }

    /**
     * An inner class, so each instance belongs to a UserService. messageResId is the string
     * resource reportFailure passes to onStatusChanged, and httpStatusCode starts at -1 and is
     * read by handleLoginResponse for 401.
     */
    inner class UserServiceException(val messageResId: Int?) : Throwable() {
        var httpStatusCode: Int = -1
    }
}
