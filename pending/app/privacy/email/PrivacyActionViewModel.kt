package app.privacy.email

import androidx.lifecycle.ViewModel

class PrivacyActionViewModel : ViewModel() {

    /**
     * Fallback email that the export uses when the stored user data has none.
     */
    var email: String? = null
    var isLoading: Boolean = false
}
