package app.crash

import app.storage.PreferencesStore

/**
 * The crash-reporting switch: whether crash reports may be collected, kept in appsettings under
 * "crashCollectionEnabled" (off until the user allows analytics).
 */
class CrashReporter private constructor() {

    val isCollectionEnabled: Boolean
        get() = PreferencesStore.appsettings.getBoolean(KEY, false)

    fun setCollectionEnabled(enabled: Boolean) {
        PreferencesStore.appsettings.edit().putBoolean(KEY, enabled).apply()
    }

    companion object {
        private const val KEY = "crashCollectionEnabled"
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
