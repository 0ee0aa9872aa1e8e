/*
 * Requests a data export, taking the email from stored user data or else the view model, and calls
 * exportUserCoroutine on the IO dispatcher; any thrown error becomes a toast.
 */
package app.privacy.email

import app.gateway.local.AppConfig
import app.support.isEmptyOrNull
import app.support.showErrorToast
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendDataCoroutine(activity: PrivacyActionActivity) {
    try {
        var email = AppConfig.getInstance().userData.email
        if (isEmptyOrNull(email)) email = if (!isEmptyOrNull(activity.viewModel.email)) activity.viewModel.email else null

        // Without any email an error shows and the screen stays open; once the export returns, the
        // screen finishes even if the response is null.
        if (isEmptyOrNull(email)) {
            activity.showError(R.string.generic_err_undefined_error)
            return
        }
        val response: Any? = withContext(Dispatchers.IO) {
            exportUserCoroutine(activity, email!!)
        }
        if (response == null) activity.showError(R.string.generic_err_undefined_error)
        else activity.setResult(1338)
        activity.finish()
    } catch (t: Throwable) {
        showErrorToast(activity, t)
    }
}
