package app.listing

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * End of an order-screen animation. Kind 1: the "how to collect" tooltip has faded in; it is
 * hidden again (UiEventConsumer kind 7) after [TOOLTIP_MS].
 */
class ListingAction(private val activity: OrderActivity, private val kind: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        if (kind == 1) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (!activity.isFinishing) UiEventConsumer(activity, 7).accept(null)
            }, TOOLTIP_MS)
        }
    }

    companion object {
        const val TOOLTIP_MS = 4000L
    }
}
