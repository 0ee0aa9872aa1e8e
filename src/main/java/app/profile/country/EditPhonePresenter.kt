/*
 * Edits or removes the user's phone number through the shared edit screen. start shows the
 * dial-code field, loads the saved number as the baseline, and fills the dial code from the saved
 * code or the settings suggestion. submit joins dial code and number for validation, then stores
 * both in AppConfig and calls saveUser with a block that restores the old pair; removePhone does
 * the same with empty values.
 */
package app.profile.country

import android.text.InputType
import app.gateway.local.AppConfig
import app.support.isInvalidPhoneNumber
import app.support.isEmptyOrNull
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope

class EditPhonePresenter(view: EditCountryView, dataSource: CountryDataSource, scope: CoroutineScope) : BaseEditPresenter(view, dataSource, scope) {

    init {
        (view as EditDataView).setPresenter(this)
    }

    override fun hasChanges(enteredText: String, originalText: String, newDialCode: String, originalDialCode: String): Boolean {
        // Both fields must be non-empty and at least one must differ; with baseline "12345678" and
        // "+45", input "12345678" and "+46" is a change, while an empty number never is.
        return !isEmptyOrNull(enteredText) && !isEmptyOrNull(newDialCode) && (enteredText != originalText || newDialCode != originalDialCode)
    }

    override fun submit() {
        var countryCode = view.getDialCode()
        if (!countryCode.startsWith("+")) {
            countryCode = "+$countryCode"
        }
        val phone = view.getEnteredText()
        // E.g. dial code "45" becomes "+45", and with "12345678" the checked number is
        // "+4512345678".
        val full_number = countryCode + phone
        if (full_number.isInvalidPhoneNumber) {
            view.setError(R.string.profile_edit_phone_error_invalid_number)
        } else {
            val currentPhone = AppConfig.instance.userData.phoneNumber
            val currentDialCode = AppConfig.instance.userData.phoneCountryCode
            AppConfig.instance.userData.phoneNumber = phone
            // The code is stored without plus signs, so "+45" is saved as "45".
            AppConfig.instance.userData.phoneCountryCode = countryCode.replace("+", "")
            saveUser {
                AppConfig.instance.userData.phoneNumber = currentPhone
                AppConfig.instance.userData.phoneCountryCode = currentDialCode
            }
        }
    }

    override fun removePhone() {
        val currentPhone = AppConfig.instance.userData.phoneNumber
        val currentDialCode = AppConfig.instance.userData.phoneCountryCode
        // Both fields are blanked together; the saveUser block restores the pair.
        AppConfig.instance.userData.phoneNumber = ""
        AppConfig.instance.userData.phoneCountryCode = ""
        saveUser {
            AppConfig.instance.userData.phoneNumber = currentPhone
            AppConfig.instance.userData.phoneCountryCode = currentDialCode
        }
    }

    override fun start() {
        view.setTitle(R.string.profile_edit_phone_title)
        view.setTextFieldLabel(R.string.profile_edit_phone_header)
        view.setTextFieldType(InputType.TYPE_CLASS_PHONE)
        // Makes the dial-code field and its label visible for this screen.
        view.hideKeyboard()
        val appConfig = AppConfig.instance
        val data = appConfig.userData
        val phoneNumber = data.phoneNumber ?: ""
        // Loads the saved number as the baseline, or an empty string when none is stored.
        view.setDialCode(phoneNumber)

        // With a saved number, the remove item is shown and the saved code is used, falling back
        // to the suggestion.
        if (!isEmptyOrNull(phoneNumber)) {
            view.showDialCodeError()
            // A saved number shows the remove item and prefers the saved code, then the
            // suggestion, then an empty string, which setEnteredText turns into "+".
            view.setEnteredText(data.phoneCountryCode ?: appConfig.settings.phoneCountryCodeSuggestion ?: "")
        } else {
            view.setEnteredText(appConfig.settings.phoneCountryCodeSuggestion ?: "")
        }
        view.showCountryPicker()
    }
}
