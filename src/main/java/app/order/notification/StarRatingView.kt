package app.order.notification

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.support.dpToPx
import app.ui.fade.MultiRunnable
import com.app.tgtg.R

/**
 * Five stars in a row. A tap on a star sets the [rating] to it, fills the stars up to it and
 * bounces the tapped star (MultiRunnable kind 1), then tells [onRatingChanged].
 */
class StarRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The star views, first to fifth. */
    @JvmField
    val stars: List<View>

    /** The stars chosen, 0 for none yet. */
    var rating = 0
        private set

    var onRatingChanged: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        stars = (1..5).map { score ->
            View(context).apply {
                setBackgroundResource(R.drawable.star_deselected)
                contentDescription = resources.getQuantityString(R.plurals.star_rating_star, score, score)
                setOnClickListener { select(score) }
            }
        }
        stars.forEach { star ->
            addView(star, LayoutParams(40.dpToPx(), 40.dpToPx()).apply { marginEnd = 8.dpToPx() })
        }
    }

    /** Sets the rating to [score] (1 to 5) and shows it. */
    fun select(score: Int) {
        rating = score.coerceIn(0, stars.size)
        stars.forEachIndexed { index, star ->
            star.setBackgroundResource(if (index < rating) R.drawable.star_selected else R.drawable.star_deselected)
        }
        if (rating > 0) post(MultiRunnable(rating - 1, this, 1))
        onRatingChanged?.invoke(rating)
    }

    /** Stops or allows taps on the stars. */
    fun setStarsEnabled(enabled: Boolean) {
        stars.forEach { it.isClickable = enabled }
    }
}
