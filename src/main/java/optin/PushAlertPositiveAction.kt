package optin

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/** "Turn on" in the push alert of the opt-in screen: opens this app's notification settings. */
class PushAlertPositiveAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
