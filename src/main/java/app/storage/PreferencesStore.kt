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
}
