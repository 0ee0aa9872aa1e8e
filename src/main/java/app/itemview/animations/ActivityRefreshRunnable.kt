package app.itemview.animations

import android.app.Activity
import android.view.View
import app.discover2.CarouselView

/**
 * Delayed refresh of one of several screens; [kind] picks what [target] is:
 * 0 an item screen after a cancelled payment (reloaded), 1 a tooltip view that has just faded in
 * (it fades out again after [TOOLTIP_MILLIS]), 3 a purchase-success screen (laid out again),
 * 4 a discover carousel whose data changed (dots and padding redrawn).
 */
class ActivityRefreshRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as Activity).recreate()
            1 -> {
                val tooltip = target as View
                tooltip.postDelayed({
                    tooltip.animate().alpha(0f).setDuration(400).withEndAction {
                        tooltip.visibility = View.GONE
                    }.start()
                }, TOOLTIP_MILLIS)
            }
            3 -> (target as Activity).findViewById<View>(android.R.id.content)?.requestLayout()
            4 -> CarouselView.refreshCarousel(target as CarouselView)
            else -> {}
        }
    }

    companion object {
        const val TOOLTIP_MILLIS = 5000L
    }
}
