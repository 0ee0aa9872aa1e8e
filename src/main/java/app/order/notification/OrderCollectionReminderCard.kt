/*
 * Shows a card in the order list that reflects whether the app may post notifications. When it may
 * not, the card offers a button that opens a confirm popup leading to the system notification
 * settings. The enabled state is read once, at construction, and setupView can be called again
 * with a new state.
 */
package app.order.notification

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.popup.ConfirmPopupBuilder
import app.support.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

class OrderCollectionReminderCard(context: Context) : OrderCardView(context) {

    init {
        val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        inflate(context, R.layout.order_collection_reminder_card, this)
        // RecyclerView layout params make the card fill the list width and wrap its content
        // height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This runs after inflate because setupView looks up views in the inflated layout.
        setupView(isEnabled)
    }

    fun setupView(isEnabled: Boolean) {
        if (isEnabled) {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.foodle_alarm_on)
            findViewById<TextView>(R.id.title).setText(R.string.order_card_push_enabled_title)
            findViewById<TextView>(R.id.description).setText(R.string.order_card_push_enabled_description)
            findViewById<Button>(R.id.btnPositive).visibility = GONE
        } else {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.foodle_alarm_off)
            findViewById<TextView>(R.id.title).setText(R.string.order_card_push_disabled_title)
            findViewById<TextView>(R.id.description).setText(R.string.order_card_push_disabled_description)
            findViewById<Button>(R.id.btnPositive).visibility = VISIBLE
            // Clicking opens the popup. Its positive action hands this card to
            // NotificationSettingsAction, which uses the card's context to start the settings
            // screen.
            findViewById<Button>(R.id.btnPositive).setOnClick {
                val alert = ConfirmPopupBuilder(context as Activity)
                alert.setTitle(R.string.order_card_push_alert_title)
                alert.setDescription(R.string.order_card_push_alert_description)
                alert.setPositiveText(R.string.order_card_push_alert_positive_btn)
                alert.setPositiveAction(NotificationSettingsAction(this@OrderCollectionReminderCard))
                alert.setNegativeText(R.string.order_card_push_alert_negative_btn)
                alert.allCaps = false
                alert.show()
                Analytics.trackEvent(AnalyticsEvent.SCREEN_ORDER_NOTIFICATION_ALERT)
            }
        }
    }

    /**
     * Only stores the order; what the card shows depends on notification state, not on order data.
     */
    override fun bind(order: Order) {
        this.order = order
    }

}
