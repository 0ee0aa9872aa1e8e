/*
 * Applies each value-animator frame to one of two view updates, picked by kind. Kind 0 moves the
 * item view's slide label vertically by a float value. Any other kind sets the order-status card's
 * height to an integer value and its width to full width.
 */
package app.itemview.animations

import android.animation.ValueAnimator
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.order.notification.OrderStatusView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

class AnimationUpdateListener(
    private val target: Any,
    private val extra: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val view = target as ItemViewActivity
                // For kind 0 the float comes from the ValueAnimator held in extra, not from the
                // animator passed to this callback.
                val anim = extra as ValueAnimator
                val value = anim.animatedValue as Float
                view.binding.slideLabel.translationY = value
            }
            else -> {
                val params = target as LinearLayout.LayoutParams
                val self = extra as OrderStatusView
                val value = animator.animatedValue as Int
                params.height = value
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
                // The params are assigned back to the card so the new height is laid out; changing
                // the params object alone would not trigger a layout.
                self.findViewById<CardView>(R.id.statusCard).layoutParams = params
            }
        }
    }
}
