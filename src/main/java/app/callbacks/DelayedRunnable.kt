package app.callbacks

import android.app.Activity
import android.view.View
import com.app.tgtg.R

/**
 * Work posted to run later on a screen, chosen by [kind]. Kind 4: once the order screen's bottom
 * sheet has slid out, it is removed from the layout.
 */
class DelayedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (target as Activity).findViewById<View>(R.id.orderBottomSheet)?.visibility = View.GONE
        }
    }
}
