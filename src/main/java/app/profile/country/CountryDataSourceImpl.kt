package app.profile.country

import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
import app.network.api.ApiClient
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData

/**
 * The user comes from the stored session; the countries from the server's app settings (which are
 * then kept as the current app settings), sorted by display name.
 */
class CountryDataSourceImpl : CountryDataSource {

    override suspend fun fetchUserData(): UserData = AppConfig.instance.userData

    override suspend fun fetchCountries(): ArrayList<Country>? {
        val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
        val settings = api.getAppSettings()
        AppSettingsManager.instance.setAppSettings(settings)
        return settings.getCountries()?.let { list -> ArrayList(list.sortedBy { it.displayName }) }
    }
}
