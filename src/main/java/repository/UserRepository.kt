package repository

import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.storage.PreferencesStore
import app.user.UserService
import com.app.tgtg.model.local.TrackingSettings
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest

/**
 * The user's tracking consent, kept on the device and on the server: the server hears that the
 * consent screen was answered, and a signed-in user's data-collection choices follow the settings.
 */
class UserRepository {

    private val api get() = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    /**
     * Tells the server the consent screen was answered. Signed-out users are reported anonymously;
     * failures are ignored (the answer is kept on the device either way).
     */
    suspend fun postTrackingConsent(userId: String?, deviceId: String?, isLoggedIn: Boolean?, isFromDeeplink: Boolean?) {
        val event = buildString {
            append("CONSENT_SCREEN_ANSWERED")
            if (isFromDeeplink == true) append("_FROM_DEEPLINK")
            if (isLoggedIn != true || userId.isNullOrEmpty()) append("_ANONYMOUS")
        }
        runCatching { api.trackAnonymousEvents(ConsentScreenEventRequest(event, true)) }
    }

    /** Stores [settings] on the device and, for a signed-in user, sends the matching choices. */
    suspend fun saveTrackingSettings(settings: TrackingSettings?) {
        if (settings == null) return
        PreferencesStore.saveTrackingSettings(settings)
        val config = AppConfig.instance
        if (config.isLoggedIn() && config.userData.isValid) {
            val user = config.userData
            user.allowBasicDataCollection = settings.isAnalyticsConsentGiven
            user.allowMarketingDataCollection = settings.appsFlyerConsent
            config.saveUserData(user)
            UserService().updateUserData(user)
        }
    }
}
