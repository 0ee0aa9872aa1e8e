package app.tasks

import android.view.View
import android.widget.ImageView
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity

/**
 * Runs one posted step on [target], chosen by [kind]. Kind 6 is the purchase-success entrance step
 * posted 1.5 s in: the top-half image is brought to the front, fully shown, ready for its squash.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val activity = target as PurchaseSuccessActivity
                activity.findViewById<ImageView>(R.id.tophalfImage)?.apply {
                    visibility = View.VISIBLE
                    alpha = 1f
                    bringToFront()
                }
            }
            else -> throw IllegalArgumentException("Unknown task kind $kind")
        }
    }
}
