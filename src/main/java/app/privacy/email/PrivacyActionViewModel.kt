package app.privacy.email

import androidx.lifecycle.ViewModel

class PrivacyActionViewModel : ViewModel() {

    /**
     * Fallback email that the export uses when the stored user data has none.
     */
    @JvmField
    var email: String? = null

    /** True when the screen deletes the account rather than requesting a data export. */
    var deleteAccount: Boolean = false
    var isLoading: Boolean = false
}
