package app.order

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.order.sections.OrderSection
import com.app.tgtg.model.remote.Order

/**
 * The order screen's list. Each row is one of the screen's section views, which keep their own
 * state, so each position gets its own view type and the section view itself as the row.
 */
class OrderItemsAdapter : RecyclerView.Adapter<OrderItemsAdapter.Holder>() {

    val items: MutableList<OrderSection> = ArrayList()

    /** The order every section shows; set again on each update of the order. */
    var order: Order? = null

    /** True while the order is being (re)loaded: rows are then shown dimmed. */
    @JvmField
    var isLoading: Boolean = false

    class Holder(val section: OrderSection) : RecyclerView.ViewHolder(section)

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val section = items[viewType]
        (section.parent as? ViewGroup)?.removeView(section)
        return Holder(section)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        order?.let { holder.section.bind(it) }
        holder.section.alpha = if (isLoading) 0.5f else 1f
    }

    override fun getItemCount(): Int = items.size
}
