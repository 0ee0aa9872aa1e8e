package app.storage

import android.content.Context
import android.content.SharedPreferences
import core.App

/**
 * The app's SharedPreferences stores: "settings" (session and tokens), "appsettings" (device-wide
 * choices such as the server) and "usersettings" (per-user flags and privacy choices).
 */
object PreferencesStore {
    val settings: SharedPreferences
        get() = App.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)
    val appsettings: SharedPreferences
        get() = App.instance.getSharedPreferences("appsettings", Context.MODE_PRIVATE)
    val usersettings: SharedPreferences
        get() = App.instance.getSharedPreferences("usersettings", Context.MODE_PRIVATE)

    /** The user's local data-collection choices; they override what the server holds. */
    class PrivacySettings(
        val allowBasicDataCollection: Boolean,
        val allowMarketingDataCollection: Boolean
    )

    fun privacySettings() = PrivacySettings(
        usersettings.getBoolean("allowBasicDataCollection", false),
        usersettings.getBoolean("allowMarketingDataCollection", false)
    )

    /**
     * The user's search radius in kilometres (0 when none yet), kept per user under the key the
     * location header watches.
     */
    @JvmStatic
    fun selectedRadius(): Double =
        java.lang.Double.longBitsToDouble(usersettings.getLong(radiusKey(), java.lang.Double.doubleToLongBits(0.0)))

    @JvmStatic
    fun setSelectedRadius(radiusKm: Double) {
        usersettings.edit().putLong(radiusKey(), java.lang.Double.doubleToLongBits(radiusKm)).apply()
    }

    private fun radiusKey() = "${app.gateway.local.AppConfig.currentUser().userId}_customSelectedRadiusLong"

    /** The device's tracking choices (JSON under "trackingSettings" in appsettings); all off until chosen. */
    fun loadTrackingSettings(): com.app.tgtg.model.local.TrackingSettings =
        appsettings.getString("trackingSettings", null)?.let {
            runCatching {
                kotlinx.serialization.json.Json.decodeFromString(com.app.tgtg.model.local.TrackingSettings.serializer(), it)
            }.getOrNull()
        } ?: com.app.tgtg.model.local.TrackingSettings()

    fun saveTrackingSettings(settings: com.app.tgtg.model.local.TrackingSettings) {
        appsettings.edit().putString(
            "trackingSettings",
            kotlinx.serialization.json.Json.encodeToString(com.app.tgtg.model.local.TrackingSettings.serializer(), settings)
        ).apply()
    }

    /** Remembers that the user closed the discover rating card. */
    @JvmStatic
    fun setRatingCardDismissed(dismissed: Boolean) =
        usersettings.edit().putBoolean("ratingCardDismissed", dismissed).apply()

    /**
     * How the user's search location is set, kept per user: "Your location" (the device's
     * position), "Selected location" (a place picked on the map) or "No selected location".
     */
    fun locationState(): String =
        usersettings.getString("${app.gateway.local.AppConfig.currentUser().userId}_locationState", null) ?: "No selected location"

    fun setLocationState(state: String) {
        usersettings.edit().putString("${app.gateway.local.AppConfig.currentUser().userId}_locationState", state).apply()
    }

    /** Whether the user has seen their "meals saved" numbers (the shareable moment's first view). */
    @JvmStatic
    fun hasNumbersBeenShown(): Boolean =
        usersettings.getBoolean("${app.gateway.local.AppConfig.instance.userData.userId}_numbersHaveBeenShown", false)

    @JvmStatic
    fun setNumbersBeenShown(shown: Boolean) =
        usersettings.edit().putBoolean("${app.gateway.local.AppConfig.instance.userData.userId}_numbersHaveBeenShown", shown).apply()

    /** The shareable-moment card may be closed once its numbers have been seen. */
    @JvmStatic
    fun canDismissShareableMoment(): Boolean = hasNumbersBeenShown()

    /** Whether the shareable moment card goes on to its second view ("shareableMomentSecondView", on unless set off). */
    @JvmStatic
    fun isSecondViewEnabled(): Boolean = appsettings.getBoolean("shareableMomentSecondView", true)

    /** Whether the shareable moment card offers a close button ("shareableMomentCloseButton", on unless set off). */
    @JvmStatic
    fun isCloseButtonEnabled(): Boolean = appsettings.getBoolean("shareableMomentCloseButton", true)
}
