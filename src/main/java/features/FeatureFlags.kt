package features

import app.storage.PreferencesStore

/**
 * Experiment switches. The onboarding variant ("A", "B" or "C") comes from the stored setting
 * "onboardingVariant" (a remote-config value in the shipped app); "A" when none is stored.
 */
object FeatureFlags {
    @JvmField
    val instance = this

    @JvmStatic
    fun getOnboardingVariant(): String =
        PreferencesStore.appsettings.getString("onboardingVariant", null) ?: "A"

    /** Whether the switch [name] is on: the stored setting "feature_<name>", off unless set. */
    @JvmStatic
    fun isEnabled(name: String): Boolean =
        PreferencesStore.appsettings.getBoolean("feature_$name", false)

    /** Turns the "tracking" switch on (isEnabled("tracking")), once the user allowed analytics. */
    @JvmStatic
    fun enableTracking() {
        PreferencesStore.appsettings.edit().putBoolean("feature_tracking", true).apply()
    }

    /** The text value of the setting [name]: the stored "feature_<name>", empty unless set. */
    @JvmStatic
    fun getString(name: String): String =
        PreferencesStore.appsettings.getString("feature_$name", null) ?: ""
}
