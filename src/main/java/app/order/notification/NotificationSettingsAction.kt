/*
 * Opens the system notification-settings screen for this app using the card's context, then
 * records an analytics event; the reminder card's confirm popup uses it as its positive action.
 */
package app.order.notification

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.tracking.Analytics
import app.tracking.AnalyticsEvent

/**
 * Opens the system notification settings of this app.
 */
class NotificationSettingsAction(val card: OrderCollectionReminderCard) : () -> Unit {

    override fun invoke() {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra("app_package", card.context.packageName)
        intent.putExtra("app_uid", card.context.applicationInfo.uid)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, card.context.packageName)
        (card.context as Activity).startActivity(intent)
        // The event is tracked only after startActivity returns, and the card's context must be an
        // Activity for that cast to succeed.
        Analytics.trackEvent(AnalyticsEvent.ACTION_ORDER_NOTIFICATION_SETTINGS)
    }
}
