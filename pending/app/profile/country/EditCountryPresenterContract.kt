package app.profile.country

import presenter.Presenter

/**
 * Actions the country edit screen sends to its presenter.
 */
interface EditCountryPresenterContract : Presenter {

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
}
