/*
 * Builds a rating reminder and hands it to schedule, which packs the whole Notification into a
 * broadcast Intent and sets a wakeup alarm on the elapsed-realtime clock. When the alarm fires,
 * Receiver takes the Notification back out and posts it. Both sides derive the same int from the
 * notification's group, which is the order id. So for one order a second schedule replaces the
 * pending alarm (FLAG_UPDATE_CURRENT), and a second post replaces the shown notification.
 */
package app.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

/**
 * Reminds the user to rate a collected order: builds the notification and has the alarm service
 * post it at a given elapsed-realtime moment (through [Receiver]).
 */
class RatingNotifier(context: Context) {
    /**
     * The application context is kept because a static instance can hold this notifier, and
     * holding a screen's context there would keep that screen alive.
     */
    val context: Context = context.applicationContext

    fun buildNotification(title: String, text: String, order: Order): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26 on. The channel is created once and named after the
        // title that created it; later titles never rename it, because the null check skips the
        // call.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT))
        }
        return NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_heart_small)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setGroup(order.orderId)
            .build()
    }

    /** Posts [notification] at [triggerAtElapsed] (SystemClock.elapsedRealtime base). */
    fun schedule(notification: Notification, triggerAtElapsed: Long) {
        val intent = Intent(context, Receiver::class.java).putExtra(EXTRA_NOTIFICATION, notification)
        // A notification without a group falls back to the fixed REQUEST code, so all group-less
        // alarms share one PendingIntent and replace each other.
        val pending = PendingIntent.getBroadcast(
            context, NotificationCompat.getGroup(notification)?.hashCode() ?: REQUEST, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // set() is inexact, so the alarm may be delivered later than triggerAtElapsed; the WAKEUP
        // type wakes a sleeping device.
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsed, pending)
    }

    /** Posts the notification the alarm carries. */
    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val notification = intent.getParcelableExtra<Notification>(EXTRA_NOTIFICATION) ?: return
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(NotificationCompat.getGroup(notification)?.hashCode() ?: REQUEST, notification)
        }
    }

    companion object {
        @JvmField
        var instance: RatingNotifier? = null
        const val CHANNEL = "order_rating"
        const val EXTRA_NOTIFICATION = "notification"
        const val REQUEST = 4711
    }
}
