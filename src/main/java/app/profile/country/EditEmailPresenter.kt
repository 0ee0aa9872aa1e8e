/*
 * Edits the user's email through the shared edit screen and handles resending the verification
 * email. Construction registers this presenter with the view and reads the verified flag once;
 * start then sets up labels and input type, loads the current email as the baseline, and shows the
 * verify-email section when the address is unverified. submit validates the input, writes it into
 * AppConfig and calls saveUser with a block that restores the old address. resendVerificationEmail
 * sends the request in the given scope, refreshing the token and retrying once on an unauthorized
 * response.
 */
package app.profile.country

import android.text.InputType
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.support.TokenUtil
import app.support.isHttpStatus
import app.support.isInvalidEmail
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditEmailPresenter(view: EditCountryView, dataSource: CountryDataSource, scope: CoroutineScope) : BaseEditPresenter(view, dataSource, scope) {

    /**
     * Read once at construction, so later changes to the setting are not seen here.
     */
    private val isEmailVerified: Boolean

    init {
        (view as EditDataView).setPresenter(this)
        this.isEmailVerified = AppConfig.instance.settings.isUserEmailVerified
        // Only an unverified email moves focus off the text field.
        if (isEmailVerified){} else (view as EditDataView).clearInputFocus()
    }

    override fun resendVerificationEmail() {
        // Disables both input fields before the request is launched.
        view.enableSaveButton()
        scope.launch {
            try {
                // An exception from token validation skips the retry block and goes straight to
                // the outer catch.
                TokenUtil.validateToken()
                try {
                    resendWelcomeEmail()
                } catch (e: Exception) {
                    // On an unauthorized response the token is refreshed once and the request retried
                    if (e.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                        this@EditEmailPresenter.resendWelcomeEmail()
                    } else {
                        throw e
                    }
                }
                // Reached only after a send returned without throwing; it opens the verify-email
                // confirmation popup.
                view.showProgress()
            } catch (e: Exception) {
                // Any failure, including a failed retry, ends in the generic error toast.
                view.showMessage(R.string.generic_err_undefined_error)
            }
        }
        // The event is tracked and the inputs re-enabled as soon as the coroutine is launched, not
        // when the request finishes.
        Analytics.trackEvent(AnalyticsEvent.ACTION_RESEND_VERIFICATION_EMAIL)
        view.showNoCountries()
    }

    private suspend fun resendWelcomeEmail() {
        // Creates the shared client on first use; later calls reuse it.
        if (ApiClient.instance == null) {
            ApiClient.instance = ApiClient(true, true)
        }
        val client = ApiClient.instance!!
        client.apiService.resendWelcomeEmail(ResendWelcomeEmailRequest(AppConfig.instance.userData.userId))
    }


    override fun submit() {
        val email = view.getEnteredText()
        // Invalid input shows the error and leaves the stored email unchanged.
        if (email.isInvalidEmail) {
            view.setError(R.string.profil_edit_email_error_valid_email)
            return
        }
        val currentEmail = AppConfig.instance.userData.email
        // The new email is written before saveUser runs; the block passed to saveUser puts the
        // previous value back.
        AppConfig.instance.userData.email = email
        saveUser { AppConfig.instance.userData.email = currentEmail }
    }

    override fun start() {
        view.setTitle(R.string.profil_edit_email_title)
        view.setTextFieldLabel(R.string.profil_edit_email_label)
        view.setTextFieldType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        view.setDialCode(AppConfig.instance.userData.email ?: "")
        view.showCountryPicker()
        Analytics.trackScreen(AnalyticsEvent.SCREEN_PROFILE_EMAIL, "Email_Verified", isEmailVerified)
        // Shows the verify-email section only for an unverified address.
        if (isEmailVerified){} else view.clearTextField()
    }
}
