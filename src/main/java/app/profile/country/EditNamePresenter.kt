/*
 * Edits the user's name through the shared edit screen: start loads the current name as the
 * baseline, and submit writes the entered name into AppConfig, then calls saveUser with a block
 * that restores the old name.
 */
package app.profile.country

import android.text.InputType
import app.gateway.local.AppConfig
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope

class EditNamePresenter(view: EditCountryView, dataSource: CountryDataSource, scope: CoroutineScope) : BaseEditPresenter(view, dataSource, scope) {

    init {
        (view as EditDataView).setPresenter(this)
    }

    override fun hasChanges(enteredText: String, originalText: String, newDialCode: String, originalDialCode: String): Boolean {
        // Only the main text counts, so an emptied field is a change whenever the saved name was
        // non-empty.
        return enteredText != originalText
    }

    override fun submit() {
        val newName = view.getEnteredText()
        val currentName = AppConfig.instance.userData.name
        // Written before saveUser so the save sees the new name; the block restores currentName.
        AppConfig.instance.userData.name = newName
        saveUser { AppConfig.instance.userData.name = currentName }
    }

    override fun start() {
        view.setTitle(R.string.profile_edit_name_title)
        view.setTextFieldLabel(R.string.profile_edit_name_label)
        view.setTextFieldType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        view.setDialCode(AppConfig.instance.userData.name ?: "")
        view.showCountryPicker()
    }
}
