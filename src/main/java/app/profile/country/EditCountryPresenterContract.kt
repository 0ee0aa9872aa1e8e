package app.profile.country

import presenter.Presenter

/**
 * Actions the country edit screen sends to its presenter.
 */
interface EditCountryPresenterContract : Presenter {

    /** Fills the screen for the field being edited. */
    fun start()

    fun onStart()

    fun onSaveClicked()

    fun validateInput(
        requiredTitle: String,
        requiredDialCode: String,
        value: String,
        title: String
    ): Boolean

    fun onBackPressed()

    fun onDetach()

    fun submit() {}

    fun removePhone() {}

    fun resendVerificationEmail() {}

    /** True when the entered values differ from the loaded ones, so the save action shows. */
    fun hasChanges(enteredText: String, originalText: String, newDialCode: String, originalDialCode: String): Boolean =
        enteredText != originalText

    /** The field's action button (save). */
    fun onActionClicked() = onSaveClicked()

    /** The save action shows only for a non-empty entry. */
    fun isInputValid(enteredText: String, countryCode: String, dialCode: String, validationMode: Int): Boolean =
        enteredText.isNotBlank()
}
