/*
 * Binds each active order to a three-line row built in code, and opens OrderActivity with the
 * order's id when a row is tapped. The fragment starts that activity for a result with
 * OrdersFragment.REQUEST_ORDER, so a collected or cancelled order makes OrdersFragment reload.
 */
package app.orders.adapter

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.orders.OrdersFragment
import app.support.TimeUtil
import app.support.dpToPx
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order

/** The user's active orders: store, bag and pickup window; a tap opens the order for the list's result. */
class OrdersAdapter(private val fragment: Fragment) : RecyclerView.Adapter<OrdersAdapter.Holder>() {

    @JvmField
    var items: ArrayList<Order> = ArrayList()

    /**
     * The TextViews are added in declaration order, so each row reads store, item and pickup from
     * top to bottom.
     */
    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val store = TextView(view.context).also { view.addView(it) }
        val item = TextView(view.context).also { view.addView(it) }
        val pickup = TextView(view.context).also { view.addView(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            // RecyclerView.LayoutParams are set here because the row is created in code rather
            // than inflated into the parent.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = items[position]
        val context = holder.itemView.context
        holder.store.text = order.storeNameAndBranch ?: order.storeName.orEmpty()
        // Quantity 2 and item name "Bag" give "2× Bag"; a null quantity leaves "Bag", and both
        // null give an empty line.
        holder.item.text = listOfNotNull(order.quantity?.let { "${it}×" }, order.itemName).joinToString(" ")
        holder.pickup.text = order.pickupInterval?.let { TimeUtil.formatPickupRange(context, it) }.orEmpty()
        // Set again on every bind, so a recycled row opens the order it currently shows.
        holder.itemView.setOnClickListener {
            fragment.startActivityForResult(Intent(context, OrderActivity::class.java).putExtra(OrderActivity.EXTRA_ORDER_ID, order.orderId), OrdersFragment.REQUEST_ORDER)
        }
    }

    override fun getItemCount(): Int = items.size
}
