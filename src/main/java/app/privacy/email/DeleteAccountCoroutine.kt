/*
 * Deletes the account from the privacy screen by running deleteUserCoroutine on the IO dispatcher.
 * A null result shows a generic error and keeps the screen open. Any other result clears AppConfig
 * and restarts the app at the landing screen. Failures other than cancellation become an error
 * toast.
 */
package app.privacy.email

import android.content.Intent
import app.gateway.local.AppConfig
import app.support.showErrorToast
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteAccountCoroutine(activity: PrivacyActionActivity) {
    try {
        val response: Any? = withContext(Dispatchers.IO) { deleteUserCoroutine(activity) }
        // Null is the only value treated as failure; the response content is not inspected.
        if (response == null) {
            activity.showError(R.string.generic_err_undefined_error)
        } else {
            AppConfig.getInstance().clear()
            val intent = Intent(activity, LandingActivity::class.java).apply {
                // NEW_TASK plus CLEAR_TASK empties the back stack, so Back cannot return to
                // signed-in screens.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("unauthorized", false)
                putExtra("deleted", true)
                putExtra("fromLogout", true)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out)
            activity.finish()
        }
    } catch (t: Throwable) {
        // Cancellation is rethrown; other errors, including rethrown HTTP errors, become a toast.
        if (t is CancellationException) throw t
        showErrorToast(activity, t)
    }
}
