/*
 * Turns each frame of a ValueAnimator into a view change picked by mode: an integer height applied
 * to an inner CardView, or a float used as uniform scale.
 */
package app.order.notification

import android.animation.ValueAnimator
import android.view.View
import androidx.cardview.widget.CardView
import com.app.tgtg.R

// mode 0 resizes the expandable card, any other mode scales the target view
class FavoriteIconAnimatorListener(view: View, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    val target: Any = view

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                target as ExpandableOrderCard
                // The animator must emit Int values here, for example one built with
                // ValueAnimator.ofInt; the requestLayout call below makes the new height take
                // effect.
                target.findViewById<CardView>(R.id.cardView).layoutParams.height = animation.animatedValue as Int
                target.findViewById<CardView>(R.id.cardView).requestLayout();
            }
            else -> {
                target as View
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
        }
    }
}
