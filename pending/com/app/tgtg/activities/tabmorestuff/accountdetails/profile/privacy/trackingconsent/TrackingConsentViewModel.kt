package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
     * The setters below mutate the current value in place, which does not notify observers. Only
     * assigning a new value, as acceptAll does, does.
     */
    var trackingSettings = MutableLiveData<TrackingSettings>()

    /**
     * The arguments are analyticsConsent, isAnalyticsConsentGiven, appsFlyerConsent, the analytics
     * timestamp and the AppsFlyer timestamp, the same order the activity uses.
     */
    fun acceptAll() {
        trackingSettings.value =
            TrackingSettings(
                true,
                true, true, System.currentTimeMillis(), System.currentTimeMillis()
            )
    }

    /**
     * The flags come from saved state and are passed as null when the key is absent.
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
     * A missing key counts as not opened from app start.
     */
    fun isFromAppStart(): Boolean {
        return (savedStateHandle.get<Boolean>("IS_FROM_APP_START")
            ?: false)
    }

    /**
     * This does nothing while no settings are loaded.
     */
    fun setAppsFlyerConsent(consent: Boolean) {
        trackingSettings.value?.appsFlyerConsent = consent
    }

    /**
     * This writes analyticsConsent, not isAnalyticsConsentGiven.
     */
    fun setAdsConsent(consent: Boolean) {
        trackingSettings.value?.analyticsConsent = consent
    }

    /**
     * The current value is passed as is and may be null.
     */
    suspend fun saveSettings() {
        userRepository.saveTrackingSettings(trackingSettings.value)
    }

    /**
     * The timestamp is the current time when consent is given and 0L otherwise, so 0 marks no
     * consent.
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
}
