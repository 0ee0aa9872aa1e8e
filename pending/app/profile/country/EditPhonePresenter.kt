package app.profile.country

import android.text.InputType
import app.gateway.local.AppConfig
import app.support.isInvalidPhoneNumber
import app.support.isNullOrEmpty
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope

class EditPhonePresenter(view: EditCountryView, dataSource: CountryDataSource, scope: CoroutineScope) : BaseEditPresenter(view, dataSource, scope) {

    init {
        (view as EditDataView).setPresenter(this)
    }

    override fun hasChanges(enteredText: String, originalText: String, newDialCode: String, originalDialCode: String): Boolean {
        // Both number and dial code must be non-empty, and at least one must differ from its
        // loaded value.
        return !isNullOrEmpty(enteredText) && !isNullOrEmpty(newDialCode) && (enteredText != originalText || newDialCode != originalDialCode)
    }

    override fun submit() {
        var countryCode = view.getDialCode()
        // Normalised to one leading plus, so validation sees e.g. "+45" + "12345678" =
        // "+4512345678".
        if (!countryCode.startsWith("+")) {
            countryCode = "+$countryCode"
        }
        val phone = view.getEnteredText()
        val full_number = countryCode + phone
        if (full_number.isInvalidPhoneNumber()) {
            view.setError(R.string.profile_edit_phone_error_invalid_number)
        } else {
            val currentPhone = AppConfig.instance.getUserData().phoneNumber
            val currentDialCode = AppConfig.instance.getUserData().phoneCountryCode
            AppConfig.instance.getUserData().phoneNumber = phone
            // Stored without plus signs: "+45" becomes "45".
            AppConfig.instance.getUserData().phoneCountryCode = countryCode.replace("+", "")
            saveUser {
                AppConfig.instance.getUserData().phoneNumber = currentPhone
                AppConfig.instance.getUserData().phoneCountryCode = currentDialCode
            }
        }
    }

    override fun removePhone() {
        val currentPhone = AppConfig.instance.getUserData().phoneNumber
        val currentDialCode = AppConfig.instance.getUserData().phoneCountryCode
        // Removal stores empty strings rather than null. The old values are kept for the restore
        // callback.
        AppConfig.instance.getUserData().phoneNumber = ""
        AppConfig.instance.getUserData().phoneCountryCode = ""
        saveUser {
            AppConfig.instance.getUserData().phoneNumber = currentPhone
            AppConfig.instance.getUserData().phoneCountryCode = currentDialCode
        }
    }

    override fun start() {
        view.setTitle(R.string.profile_edit_phone_title)
        view.setTextFieldLabel(R.string.profile_edit_phone_header)
        view.setTextFieldType(InputType.TYPE_CLASS_PHONE)
        view.hideKeyboard()
        val appConfig = AppConfig.instance
        val data = appConfig.getUserData()
        // Throws when the stored phone number is null.
        val phoneNumber = data.phoneNumber!!
        view.setDialCode(phoneNumber)

        // With a saved number, the remove item is shown and the saved code is used, falling back
        // to the suggestion. The suggestion must be non-null in both branches.
        if (!isNullOrEmpty(phoneNumber)) {
            view.showDialCodeError()
            view.setEnteredText(data.phoneCountryCode ?: appConfig.getUserSettings().phoneCountryCodeSuggestion!!)
        } else {
            view.setEnteredText(appConfig.getUserSettings().phoneCountryCodeSuggestion!!)
        }
        view.showCountryPicker()
    }
}
