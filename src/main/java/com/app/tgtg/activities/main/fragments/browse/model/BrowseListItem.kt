/*
 * Turns an Item into a FastAdapter row. The identifier comes from the item id, so the row stays
 * the same row across updates. The ViewHolder looks up its four text views once for each inflated
 * row, and bindView fills them, using empty text when a value is missing.
 */
package com.app.tgtg.activities.main.fragments.browse.model

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.TimeUtil
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.mikepenz.fastadapter.items.AbstractItem

/** A list row showing one [item]: store, item name, pickup window and how many are left. */
class BrowseListItem(var item: Item?) : AbstractItem<BrowseListItem.ViewHolder>() {

    init {
        // The id string's hashCode is widened to Long; for example, id "1" gives 49. If the item
        // or its id is null, the identifier keeps its default.
        item?.information?.itemId?.let { identifier = it.hashCode().toLong() }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val storeName: TextView = view.findViewById(R.id.tvStoreName)
        val itemName: TextView = view.findViewById(R.id.tvItemName)
        val pickup: TextView = view.findViewById(R.id.tvPickup)
        val stock: TextView = view.findViewById(R.id.tvStock)
    }

    /**
     * A resource id serves as the view type, so it does not collide with other app resource ids.
     */
    override val type: Int
        get() = R.id.browse_list_item

    override val layoutRes: Int
        get() = R.layout.browse_list_item

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // A row without an item binds nothing beyond what the base class binds.
        val item = item ?: return
        val context = holder.itemView.context
        holder.storeName.text = item.store.storeName ?: ""
        holder.itemName.text = item.information.name ?: ""
        // The pickup text stays empty when the interval has no start.
        holder.pickup.text = item.pickupInterval.intervalStart?.let {
            context.getString(R.string.browse_list_item_pickup, TimeUtil.formatLocalTime(context, it))
        } ?: ""
        // getQuantityString picks the plural form for the count and also fills the count into the
        // text. In English, 1 uses the "one" form and 3 uses "other".
        holder.stock.text = context.resources.getQuantityString(
            R.plurals.browse_list_item_left, item.itemsAvailable, item.itemsAvailable
        )
    }
}
