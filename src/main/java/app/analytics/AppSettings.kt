package app.analytics

import app.storage.PreferencesStore

/**
 * Remote switches the app reads (the shipped app fetched them from remote config); here they are
 * stored settings in PreferencesStore.appsettings, off unless set.
 */
class AppSettings private constructor() {

    class RemoteConfig {
        /** Whether non-fatal errors go to the crash reporter (setting "enableFirebaseCrashLog"). */
        fun isEnableFirebaseCrashLog(): Boolean =
            PreferencesStore.appsettings.getBoolean("enableFirebaseCrashLog", false)
    }

    private val remoteConfig = RemoteConfig()

    fun getRemoteConfig(): RemoteConfig = remoteConfig

    companion object {
        @JvmField
        val instance = AppSettings()

        @JvmStatic
        fun getInstance() = instance
    }
}
