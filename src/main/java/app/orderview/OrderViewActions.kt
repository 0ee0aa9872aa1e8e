package app.orderview

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/** The close button of the collection confirmation leaves the order screen. */
class OrderCloseListener(private val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}

/** Once the collection confirmation is laid out, the sheet peeks exactly its height. */
class CollectionLayoutListener(
    private val observed: LinearLayout,
    private val activity: OrderActivity,
    private val layout: LinearLayout
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (layout.height == 0) return
        observed.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.bottomsheetBehavior.peekHeight = layout.height
    }
}

/** Kind 1: a while after collecting, the confirmation gives way to the order itself again. */
class OrderDelayedRunnable(private val activity: OrderActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 1 || activity.isFinishing) return
        activity.findViewById<LinearLayout>(R.id.collectionConfirmedLayout).visibility = View.GONE
        activity.updateHeader()
    }
}
