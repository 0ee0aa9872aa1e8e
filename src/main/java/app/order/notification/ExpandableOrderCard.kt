/*
 * A tap on the card toggles it. expand and collapse first switch the description's visibility,
 * then measure the card at its width with unbounded height. They then animate over 300 ms from the
 * laid-out height to the measured one. Each frame goes to FavoriteIconAnimatorListener kind 0 with
 * this card. isExpanded changes only after the animation has started.
 */
package app.order.notification

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order

/**
 * An order-screen card that shows a title and opens (tap) to show its content; the card's height
 * is animated between the two.
 */
open class ExpandableOrderCard(context: Context) : OrderCardView(context) {

    var isExpanded = false
        private set

    init {
        inflate(context, R.layout.order_expandable_card, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<View>(R.id.cardView).setOnClickListener { if (isExpanded) collapse() else expand() }
    }

    override fun bind(order: Order) {
        this.order = order
        // The title falls back from storeNameAndBranch to storeName to empty text, so a missing
        // name clears the title instead of leaving earlier text in place.
        findViewById<TextView>(R.id.title).text = order.storeNameAndBranch ?: order.storeName ?: ""
        findViewById<TextView>(R.id.description).text = order.itemName ?: ""
    }

    fun expand() {
        val content = findViewById<View>(R.id.description)
        content.visibility = View.VISIBLE
        animateHeightTo(measuredContentHeight())
        isExpanded = true
    }

    fun collapse() {
        findViewById<View>(R.id.description).visibility = View.GONE
        animateHeightTo(measuredContentHeight())
        isExpanded = false
    }

    private fun measuredContentHeight(): Int {
        val card = findViewById<CardView>(R.id.cardView)
        // Before the first layout the width is 0, so the screen width is used instead. The
        // unspecified height lets the card report the full height of its visible content.
        card.measure(
            MeasureSpec.makeMeasureSpec(if (width > 0) width else resources.displayMetrics.widthPixels, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return card.measuredHeight
    }

    private fun animateHeightTo(target: Int) {
        val card = findViewById<CardView>(R.id.cardView)
        // On a card not yet laid out (height 0), from equals target, so the animation runs between
        // equal values and nothing moves.
        val from = if (card.height > 0) card.height else target
        ValueAnimator.ofInt(from, target).apply {
            duration = 300
            addUpdateListener(FavoriteIconAnimatorListener(this@ExpandableOrderCard, 0))
            start()
        }
    }
}
