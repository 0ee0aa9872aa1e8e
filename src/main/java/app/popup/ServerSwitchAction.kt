/*
 * Applies the picker's selected server: it stores the server's JSON as currentServer, clears
 * ApiClient's cached api and client, sets the current server, picks the Facebook app id by the
 * production flag and drops the cached app settings.
 */
package app.popup

import android.widget.Toast
import app.storage.PreferencesStore
import app.callbacks.PrefsStringWriter
import app.gateway.local.AppSettingsManager
import app.network.api.ApiClient

class ServerSwitchAction(val picker: ServerPicker) : () -> Unit {
    override fun invoke() {
        picker.selectedServer()?.let { server ->
            val json = server.toJson()
            PrefsStringWriter.putString2(PreferencesStore.appsettings, "currentServer", json)
            ApiClient.cachedApi = null
            ApiClient.cachedClient = null
            ApiClient.currentServer = server
            com.facebook.FacebookSdk.setApplicationId(if(server.production) "<FACEBOOK_PROD_APP_ID>" else "<FACEBOOK_TEST_APP_ID>")
            AppSettingsManager.instance.appSettings = null
            Toast.makeText(picker.activity, "Welcome to " + server.name, Toast.LENGTH_LONG).show()
        }

        // Runs even when nothing is selected; throws if popup is null.
        picker.popup!!.dismiss()
    }
}
