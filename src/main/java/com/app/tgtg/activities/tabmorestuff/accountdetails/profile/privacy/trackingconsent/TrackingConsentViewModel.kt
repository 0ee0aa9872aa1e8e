/*
 * Holds the screen's TrackingSettings in a LiveData that the activity fills from storage and that
 * both this class and the activity then change, mostly in place. Setters shape the choices and the
 * timestamp methods stamp them. saveSettings stores them through UserRepository, and
 * postTrackingConsent reports an answer when the saved-state flag IS_FROM_APP_START is set. It
 * also builds the three category descriptions for the detail screen and can pull a signed-in
 * user's choices from the server, with Factory supplying the saved state, a new repository, the
 * user id and the device's Android id.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import app.tracking.Analytics
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.privacy.trackingconsent.TrackingConsentDescriptions
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentDescription
import com.app.tgtg.model.local.TrackingSettings
import kotlinx.coroutines.launch
import repository.UserRepository

/**
 * View Model for Consent for Tracking View
 */
class TrackingConsentViewModel(
    var savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    var userId: String?,
    var deviceId: String?
) :
    ViewModel() {


    /**
     * Empty until the activity assigns it; the methods that use ?. do nothing while it is null.
     * Changing a field of the held object does not notify observers; only assigning value does.
     */
    var trackingSettings = MutableLiveData<TrackingSettings>()

    /**
     * Assigning a new object notifies observers; going by the argument order the activity uses,
     * all three consents are true and both timestamps are the current time.
     */
    fun acceptAll() {
        trackingSettings.value =
            TrackingSettings(
                true,
                true, true, System.currentTimeMillis(), System.currentTimeMillis()
            )
    }

    /**
     * Fire-and-forget in viewModelScope; the two flags are passed as read from saved state, and
     * are null when the screen was started without them.
     */
    fun consentScreenAccepted() {
        viewModelScope.launch {
            userRepository.postTrackingConsent(
                userId,
                deviceId,
                savedStateHandle.get<Boolean>("IS_LOGGED_IN"),
                savedStateHandle.get<Boolean>("IS_FROM_DEEPLINK")
            )
        }

    }

    /**
     * A missing flag counts as false, so a screen opened without it behaves as one opened from
     * settings.
     */
    fun isFromAppStart(): Boolean {
        return (savedStateHandle.get<Boolean>("IS_FROM_APP_START")
            ?: false)
    }

    fun setAppsFlyerConsent(consent: Boolean) {
        trackingSettings.value?.appsFlyerConsent = consent
    }

    fun setAdsConsent(consent: Boolean) {
        trackingSettings.value?.analyticsConsent = consent
    }

    suspend fun saveSettings() {
        userRepository.saveTrackingSettings(trackingSettings.value)
    }

    /**
     * As in updateAppsFlyerTimestamp, granted gives the current time and refused gives 0, so a
     * refused analytics consent stores 0 even if it held a time before; with no settings nothing
     * happens.
     */
    fun updateAnalyticsTimestamp() {
        trackingSettings.value?.let { settings ->
            trackingSettings.value?.analyticsConsentTimestamp = when (settings.isAnalyticsConsentGiven) {
                true -> System.currentTimeMillis()
                false -> 0L
            }
        }
    }

    fun updateAppsFlyerTimestamp() {
        trackingSettings.value?.let { settings ->
            trackingSettings.value?.appsFlyerConsentTimestamp = when (settings.appsFlyerConsent) {
                true -> System.currentTimeMillis()
                false -> 0L
            }
        }
    }

    /** Saves the current choices and, when the screen came up at app start, reports the answer. */
    suspend fun syncTrackingConsent() {
        // The save is awaited first, so the server is told only after the repository call returns.
        saveSettings()
        if (isFromAppStart()) {
            userRepository.postTrackingConsent(
                userId,
                deviceId,
                savedStateHandle.get<Boolean>("IS_LOGGED_IN"),
                savedStateHandle.get<Boolean>("IS_FROM_DEEPLINK")
            )
        }
    }

    /** Whether the screen was closed without an answer. */
    var wasDismissed = false
        private set

    /** Gives or refuses every optional consent at once. */
    fun setOptedIn(optedIn: Boolean) {
        // With no settings a default TrackingSettings is created; timestamps are left unchanged,
        // and reassigning value notifies observers.
        val settings = trackingSettings.value ?: TrackingSettings()
        settings.analyticsConsent = optedIn
        settings.isAnalyticsConsentGiven = optedIn
        settings.appsFlyerConsent = optedIn
        trackingSettings.value = settings
    }

    fun setDismissed(dismissed: Boolean) {
        wasDismissed = dismissed
    }

    /** Timestamps the current choices and keeps them. */
    fun saveConsent() {
        // The timestamps are set synchronously before the coroutine starts, so the saved object
        // already carries them.
        updateAnalyticsTimestamp()
        updateAppsFlyerTimestamp()
        viewModelScope.launch { saveSettings() }
    }

    /** The choices take effect for this session's analytics. */
    fun applyConsent() {
        // A null settings value and a refused consent both give false.
        Analytics.userProperties["trackingConsent"] = trackingSettings.value?.isAnalyticsConsentGiven == true
    }

    /** An answer given at app start is reported to the server. */
    fun shouldSyncConsent(): Boolean = isFromAppStart()

    fun syncConsent() {
        viewModelScope.launch { syncTrackingConsent() }
    }

    /** The analytics check box: allows or refuses analytics in the current choices. */
    fun setChecked(checked: Boolean) {
        trackingSettings.value?.isAnalyticsConsentGiven = checked
    }

    /** A signed-in user whose device never answered gets the choices the server holds. */
    val shouldLoadConsent: Boolean
        get() = !userId.isNullOrEmpty() && trackingSettings.value.let {
            // For example user id "u1" with both timestamps 0, or with no settings yet, gives
            // true, while a null or empty id, or any non-zero timestamp, gives false.
            it == null || (it.analyticsConsentTimestamp == 0L && it.appsFlyerConsentTimestamp == 0L)
        }

    /** Loads the signed-in user's data-collection choices from the server into the settings. */
    fun loadConsent() {
        // Reuses the shared ApiClient, creating and storing one if none exists; any failure or a
        // null user ends the load silently. Only fields the server sent overwrite local values,
        // timestamps stay untouched, and the final assignment notifies observers.
        viewModelScope.launch {
            val user = runCatching {
                (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService.getUser()
            }.getOrNull() ?: return@launch
            val settings = trackingSettings.value ?: TrackingSettings()
            user.allowBasicDataCollection?.let { settings.isAnalyticsConsentGiven = it }
            user.allowMarketingDataCollection?.let { settings.appsFlyerConsent = it }
            trackingSettings.value = settings
        }
    }

    /**
     * Unlike the activity, which passes null, these categories carry keys: BASIC_DATA_COLLECTION,
     * ANALYTICS and MARKETING. The analytics and marketing ones reuse the strings of the
     * activity's two rows.
     */
    fun getNecessaryCategory() = TrackingConsentCategory(
        R.string.privacy_tracking_consent_technically_necessary_header,
        R.string.privacy_tracking_consent_technically_necessary_detail_description,
        listOf(
            TrackingConsentDescriptions.createTechnicallyNecessaryDescription1(),
            TrackingConsentDescriptions.createTechnicallyNecessaryDescription2()
        ),
        "BASIC_DATA_COLLECTION"
    )

    fun getAnalyticsCategory() = TrackingConsentCategory(
        R.string.tracking_consent_category_1_title,
        R.string.tracking_consent_category_1_description,
        listOf(
            TrackingConsentDescription(
                R.string.tracking_consent_category_1_description_1,
                listOf(
                    R.string.tracking_consent_category_1_description_1_point_1,
                    R.string.tracking_consent_category_1_description_1_point_2,
                    R.string.tracking_consent_category_1_description_1_point_3,
                    R.string.tracking_consent_category_1_description_1_point_4
                )
            )
        ),
        "ANALYTICS"
    )

    fun getMarketingCategory() = TrackingConsentCategory(
        R.string.tracking_consent_category_2_title,
        R.string.tracking_consent_category_2_description,
        listOf(
            TrackingConsentDescription(
                R.string.tracking_consent_category_2_description_1,
                listOf(
                    R.string.tracking_consent_category_2_description_1_point_1,
                    R.string.tracking_consent_category_2_description_1_point_2,
                    R.string.tracking_consent_category_2_description_1_point_3,
                    R.string.tracking_consent_category_2_description_1_point_4,
                    R.string.tracking_consent_category_2_description_1_point_5
                )
            )
        ),
        "MARKETING"
    )

    companion object {
        /**
         * Builds the view model with the screen's saved state (the intent extras or fragment
         * arguments IS_FROM_APP_START, IS_FROM_DEEPLINK, IS_LOGGED_IN), the signed-in user's id and
         * the device's id.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The application may be absent from the creation extras, and then the device id
                // is null.
                val app = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                TrackingConsentViewModel(
                    createSavedStateHandle(),
                    UserRepository(),
                    AppConfig.instance.userData.userId.ifEmpty { null },
                    app?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
                )
            }
        }
    }
}
