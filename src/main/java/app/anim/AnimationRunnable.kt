package app.anim

import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/** Kind 1: runs [animation] on the order screen's bottom sheet (its slide-out). */
class AnimationRunnable(
    private val activity: OrderActivity,
    private val animation: Animation,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 1) {
            activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).startAnimation(animation)
        }
    }
}
