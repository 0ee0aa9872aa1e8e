package app.order.notification

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

/**
 * The order screen's rating card for a rated order: its stars (the overall score filled in), and
 * for a low score a helper text and a contact button revealed after the rating.
 */
class OrderRatingView(context: Context) : OrderCardView(context) {

    val stars: List<ImageView>

    init {
        inflate(context, R.layout.order_rating_view, this)
        stars = listOf(R.id.starOne, R.id.starTwo, R.id.starThree, R.id.starFour, R.id.starFive).map { findViewById(it) }
    }

    override fun bind(order: Order) {
        this.order = order
        val score = order.overallRating ?: 0
        stars.forEachIndexed { index, star ->
            star.setImageResource(if (index < score) R.drawable.star_selected else R.drawable.star_deselected)
        }
        findViewById<TextView>(R.id.titlePost).visibility = if (order.isRated) View.VISIBLE else View.INVISIBLE
    }
}
