/*
 * Refreshes the splash screen's startup data, passing along whether notifications are enabled. It
 * handles an SSL failure by updating the security provider and retrying once, and it handles a 401
 * response by handing control to the session.
 */
package app.base

import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.gateway.local.AppConfig
import app.support.isHttpStatus
import com.app.tgtg.activities.SplashActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import javax.net.ssl.SSLException
import kotlinx.coroutines.launch

suspend fun startupDataUpdate(activity: SplashActivity, retry: Boolean = true) {
    try {
        // With no user service, the refresh is skipped without any error.
        val service = activity.userService ?: return

        val notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
        service.refreshStartupData(notificationsEnabled)
    } catch (e: Throwable) {
        // On the first SSL failure it asks Play services to update the security provider and shows
        // repairable or unavailable errors to the user. It then retries with retry false, so a
        // second SSL failure gets no further attempt.
        if (e is SSLException && retry) {
            try {
                ProviderInstaller.installIfNeeded(activity.applicationContext)
            } catch (e2: GooglePlayServicesRepairableException) {
                GoogleApiAvailability.getInstance().showErrorNotification(activity.applicationContext, e2.connectionStatusCode)
            } catch (e2: GooglePlayServicesNotAvailableException) {
                Toast.makeText(activity, GoogleApiAvailability.getInstance().getErrorString(e2.errorCode), Toast.LENGTH_LONG).show()
            }
            // The retry is launched in the activity's scope rather than awaited, so this call
            // returns before the retry finishes.
            activity.launch { startupDataUpdate(activity, false) }
            return
        }

        // Other errors are dropped here.
        if (e.isHttpStatus(401)) {
            AppConfig.session.handleUnauthorized()
        }
    }
}
