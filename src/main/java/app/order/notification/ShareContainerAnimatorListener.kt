/*
 * Applies animation frames either to an inner CardView height or to a background colour, selected
 * by mode. In the colour mode the Float value is a blend ratio between a blue background and white
 * on the share container.
 */
package app.order.notification

import android.animation.ValueAnimator
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import app.discover2.ShareableMomentView
import com.app.tgtg.R

// mode 0 resizes the expandable card, any other mode fades the share container background
class ShareContainerAnimatorListener(layout: LinearLayout, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The constructor takes a LinearLayout, but each mode casts it to another type, so the layout
     * passed in must also be the type its mode expects.
     */
    val target: Any = layout

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                target as ExpandableOrderCard
                target.findViewById<CardView>(R.id.cardView).layoutParams.height = animation.animatedValue as Int
                target.findViewById<CardView>(R.id.cardView).requestLayout();
            }
            else -> {
                target as ShareableMomentView
                val ratio: Float = animation.animatedValue as Float
                val from = target.resources.getColor(R.color.background_blue)
                val to = target.resources.getColor(android.R.color.white)
                // blendARGB interpolates each channel: ratio 0 gives the blue colour, 1 gives
                // white and 0.5 gives the midpoint.
                target.findViewById<ConstraintLayout>(R.id.shareContainer).setBackgroundColor(ColorUtils.blendARGB(from, to, ratio));
            }
        }
    }
}
