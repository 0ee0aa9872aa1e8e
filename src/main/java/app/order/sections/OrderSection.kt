package app.order.sections

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.order.notification.OrderCardView
import app.order.notification.OrderStatusView
import app.support.TimeUtil
import app.support.dpToPx
import com.app.tgtg.model.remote.Order

/**
 * One row of the order screen's list: a frame around one order card. [bind] hands the order to
 * the card; [showCancel] shows or hides the card's cancel button when it has one.
 */
open class OrderSection(context: Context, val card: OrderCardView) : FrameLayout(context) {

    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(order: Order) = card.bind(order)

    fun showCancel(show: Boolean) {
        (card as? OrderStatusView)?.setCancelButtonVisible(show)
    }
}

/** The order's key facts: store, bag, quantity, pickup window and pickup address. */
class OrderDetailsCard(context: Context) : OrderCardView(context) {
    private val lines = List(4) { TextView(context) }

    init {
        orientation = VERTICAL
        setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
        lines.forEach { addView(it) }
    }

    override fun bind(order: Order) {
        this.order = order
        lines[0].text = order.storeNameAndBranch ?: order.storeName.orEmpty()
        lines[1].text = listOfNotNull(order.quantity?.let { "${it}×" }, order.itemName).joinToString(" ")
        lines[2].text = order.pickupInterval?.let { TimeUtil.formatPickupRange(context, it) }.orEmpty()
        lines[3].text = order.pickupLocation?.address?.streetAddress.orEmpty()
    }
}
