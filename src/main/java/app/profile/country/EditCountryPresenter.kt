/*
 * Runs the country editing screen. start sets the title and text field, then loads countries in
 * the given scope, falling back to countries cached in app settings if the fetch throws. Saving
 * writes the selected ISO into shared user data, tracks it and runs a NameUpdateTask with the
 * previous ISO.
 */
package app.profile.country

import app.tracking.Analytics
import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditCountryPresenter(
    view: EditCountryView,
    dataSource: CountryDataSource,
    scope: CoroutineScope
    ) : BaseEditPresenter(view, dataSource, scope) {

    init {
        (view as EditDataView).setPresenter(this)
    }

    override fun onSaveClicked() {

        // Read before the assignment below, which writes to the same user data.
        val oldIso = AppConfig.instance.userData.countryIso
        AppConfig.instance.userData.country = view.getSelectedCountryIso()
        Analytics.trackCountryChange(view.getSelectedCountryIso())

        execute(NameUpdateTask(oldIso, 0))
    }

    override fun start() {
        view.setTitle(R.string.profile_edit_country_label)

        view.hideProgress()
        view.showTextField();

        scope.launch {
            try {
                val items = dataSource.fetchCountries()

                view.hideLoading()
                view.showCountries(items ?: ArrayList(), AppConfig.instance.userData.countryIso)
            } catch (error: Throwable) {
                // Fall back to the countries cached in the app settings
                view.hideLoading()
                val items = AppSettingsManager.instance.getAppSettings().getCountries()
                view.showCountries(items ?: ArrayList(), AppConfig.instance.userData.countryIso)
            }
        }

        // launch does not wait for its block, so this can run before the countries arrive.
        view.finishLoading()
    }

}
