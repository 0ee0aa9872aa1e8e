package app.itemview.animations

import android.os.CountDownTimer
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import java.util.concurrent.TimeUnit

/**
 * Counts down the time left to buy the item on the item screen's "fomo" message, once a second,
 * until the sales window closes ([millisUntilEnd] from now).
 */
class PurchaseCountdown(
    private val activity: ItemViewActivity,
    millisUntilEnd: Long
) : CountDownTimer(millisUntilEnd.coerceAtLeast(0L), 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
        (activity.binding.fomoMessage as? TextView)?.text =
            activity.getString(R.string.item_view_fomo_countdown, minutes, seconds)
    }

    override fun onFinish() {
        (activity.binding.fomoMessage as? TextView)?.setText(R.string.store_item_label_window_closed)
    }
}
