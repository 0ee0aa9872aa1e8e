package app.main.push

import android.view.View
import android.widget.TextView
import app.discover2.RatingCardView
import com.app.tgtg.R

/**
 * Follow-up step of the rating card, chosen by [kind]. Kind 4: the "would buy again" answer
 * buttons, just made clickable, fade in.
 */
class PushActionRunnable(private val card: RatingCardView, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            4 -> listOf(R.id.wouldBuyAgainPositiveBtn, R.id.wouldBuyAgainNegativeBtn).forEach { id ->
                card.findViewById<TextView>(id)?.apply {
                    visibility = View.VISIBLE
                    animate().alpha(1f).setDuration(300L).start()
                }
            }
        }
    }
}
