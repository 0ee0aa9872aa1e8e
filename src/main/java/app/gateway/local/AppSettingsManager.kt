/*
 * Keeps the app's remote settings in memory, loading them lazily from JSON stored in preferences
 * and writing them back whenever new ones are set. A shared instance holds the settings, the
 * Context used for the language lookup and as a gate for loading, and flags derived from the
 * open-app message. setContext has to be called before the first getAppSettings, or defaults are
 * cached instead of the stored JSON. setAppSettings recomputes the blocking and new-message flags
 * and, when either is true, fires onMessageShown through the observable property.
 */
package app.gateway.local

import android.content.Context
import com.app.tgtg.R
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.callbacks.PrefsStringWriter
import app.storage.PreferencesStore.appsettings
import app.storage.PreferencesStore.settings
import java.util.Locale
import kotlin.properties.Delegates

class AppSettingsManager {

    companion object {
        @JvmField
        var instance = AppSettingsManager()

        @JvmStatic
        fun getInstance() = instance
    }

    private var context: Context? = null

    @JvmField
    var appSettings: AppSettings? = null

    var isBlocking = false
    var hasNewServerMessage = false

    var onMessageShown: ((Boolean) -> Unit)? = null

    // Notifies onMessageShown whenever the flag is set to true
    val showMessageOrBlockDelegate = Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            onMessageShown?.invoke(newValue)
        }

    }

    private var showMessageOrBlock: Boolean by showMessageOrBlockDelegate

    fun setContext(context: Context) {
        this.context = context
    }

    fun getAppLanguage(): String {
        return if (this.context != null) {
            this.context!!.resources.getString(R.string.app_language)
        } else {
            // Fallback without a Context, e.g. language "en" and country "US" give "en-US"; an
            // empty country gives "en-".
            Locale.getDefault().language + "-" + Locale.getDefault().country
        }
    }

    /**
     * Once any value is cached, later calls return it without reading preferences again;
     * unparsable JSON is ignored and a default AppSettings is used.
     */
    fun getAppSettings(): AppSettings {
        if (appSettings == null) {
            if (context != null) {
                val fromJson = settings.getString("appSettings", null)

                if (fromJson != null) {
                    try {
                        appSettings = AppSettings.fromJson(fromJson)
                    } catch (e: Exception) {
                    }
                }
            }

            if (appSettings == null) {
                appSettings = AppSettings()
            }

        }

        return appSettings!!
    }

    fun getSortedCountries(): ArrayList<Country> {
        // Does not trigger loading, so this is empty until the settings have been loaded or set
        // and a Context is present.
        return if (context == null || appSettings == null) {
            ArrayList()
        } else {
            appSettings!!.getSortedCountries()
        }
    }

    fun shouldPromptForNewOptIn(iso: String): Boolean {
        val appSettings = AppSettingsManager.instance.getAppSettings()
        var shouldPromptOptIn = true
        val countries = appSettings.countries

        if (countries != null) {
            for (country in countries) {
                // Case-sensitive, so "dk" does not match "DK"; the first match wins, and true is
                // kept when nothing matches or the list is null.
                if (country.iso.equals(iso, false)) {
                    shouldPromptOptIn = country.promptForNewOptIn
                    break
                }

            }
        }

        return shouldPromptOptIn
    }

    fun setAppSettings(appSettings: AppSettings) {
        this.appSettings = appSettings

        // The coroutine reads the field when it runs, so a later setAppSettings may be the value
        // that gets written.
        GlobalScope.launch {
            if (context == null || this@AppSettingsManager.appSettings == null) {
                return@launch
            }

            val json: String
            try {
                json = this@AppSettingsManager.appSettings!!.toJson()
            } catch (e: Exception) {
                return@launch
            }

            PrefsStringWriter.putString2(settings, "appSettings", json)
        }

        // When there is no open-app message, both flags keep their previous values.
        if (this.appSettings?.onAppOpenMessage != null) {
            val onAppOpenMessage = this.appSettings?.onAppOpenMessage
            isBlocking = onAppOpenMessage?.isNotEmpty() == true && onAppOpenMessage.equals("blocking", true)

            val openMessageUrl = this.appSettings?.openMessageUrl
            // With no stored URL the default is "", so any non-empty URL counts as new; the
            // comparison ignores case.
            hasNewServerMessage = openMessageUrl?.isNotEmpty() == true && !openMessageUrl.equals(appsettings.getString("lastSeenServerMessageUrl", "")!!, true)

            showMessageOrBlock = hasNewServerMessage || isBlocking

        }

    }

}
