package app.actions

import android.animation.Animator
import androidx.core.util.Consumer
import app.ixnelor.ViewActionConsumer
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * End of an order-screen animation. Kind 8: the redeemer has faded out after redeeming; the
 * collection confirmation follows (ViewActionConsumer kind 8).
 */
class ActionDispatcher(private val activity: OrderActivity, private val kind: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        if (kind == 8 && !activity.isFinishing) ViewActionConsumer(activity, 8).accept(animator)
    }
}
