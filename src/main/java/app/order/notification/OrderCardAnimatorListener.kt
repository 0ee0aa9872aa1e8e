/*
 * Converts each animation frame into one of three view changes selected by mode: uniform scale
 * from a Float, ProgressBar progress from an Int, or an inner CardView height from an Int followed
 * by a relayout. The mode must match both the view passed in and the animator's value type, or a
 * cast fails on the first frame.
 */
package app.order.notification

import android.animation.ValueAnimator
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import app.discover2.RatingCardView
import app.discover2.RatioView
import com.app.tgtg.R

// mode selects what the target view is: 0 scales it, 1 drives the ratio progress, else resizes the card
class OrderCardAnimatorListener(view: View, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    val target: Any = view

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                target as View
                target.scaleX = animation.animatedValue as Float
                target.scaleY = animation.animatedValue as Float
            }
            1 -> {
                val ratioView = target as RatioView
                // The !! makes a missing progress bar fail here with an exception rather than skip
                // the update.
                ratioView.findViewById<ProgressBar>(R.id.pbXratio)!!.progress = animation.animatedValue as Int
            }
            else -> {
                val ratingCardView = target as RatingCardView
                ratingCardView.findViewById<CardView>(R.id.cardView).layoutParams.height = animation.animatedValue as Int
                ratingCardView.findViewById<CardView>(R.id.cardView).requestLayout();
            }
        }
    }
}
