/*
 * Screen operations the country presenter drives: title, text field and keyboard, loading and
 * progress indicators, the country list with its selected ISO, messages, errors and the save
 * button. The getters return what the user entered or picked, and the presenter reads
 * getSelectedCountryIso when saving.
 */
package app.profile.country

import com.app.tgtg.model.remote.Country
import presenter.PresenterAware

interface EditCountryView : PresenterAware<EditCountryPresenterContract> {

    fun setDialCode(dialCode: String)
    fun setTitle(textId: Int)
    fun showTextField()
    fun setTextFieldLabel(textId: Int)

    fun showKeyboard()
    fun hideLoading()
    fun showCountries(countries: ArrayList<Country>, selectedIso: String)

    fun showProgress()
    fun hideProgress()

    fun hideKeyboard()
    fun showMessage(textId: Int)
    fun showDialCodeError()

    fun setTextFieldType(type: Int)
    fun clearTextField()
    fun focusTextField()
    fun setEnteredText(text: String)
    fun showSaveButton()

    fun showNoCountries()
    fun enableSaveButton()

    fun showCountryPicker()

    fun getDialCode(): String
    fun getEnteredText(): String
    fun getSelectedCountryIso(): String

    fun finishLoading()

    fun setError(textId: Int)
}
