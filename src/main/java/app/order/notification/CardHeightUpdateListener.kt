package app.order.notification

import android.animation.ValueAnimator
import androidx.cardview.widget.CardView
import com.app.tgtg.R

/** Each frame of the rating card's shrink sets the card's height (kind 0, [NotificationRatingView]). */
class CardHeightUpdateListener(private val ratingView: NotificationRatingView, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val card = ratingView.findViewById<CardView>(R.id.cardView) ?: return
        card.layoutParams = card.layoutParams.apply { height = animation.animatedValue as Int }
    }
}
