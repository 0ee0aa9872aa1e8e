package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

/**
 * A growing list of items (bags): each row shows the item's name, its store and how many are
 * left. A tapped row's position goes to [showList]. [isFavoriteableItems] says whether the rows may
 * offer the favourite toggle (they show it as a heart after the name).
 */
class ItemListAdapter : RecyclerView.Adapter<ItemListAdapter.Holder>() {

    val items = mutableListOf<Item>()
    var isFavoriteableItems: Boolean = true
    /** True while a further page of the list is being loaded. */
    var loadingMore: Boolean = false
    var showList: ((Int?) -> Unit)? = null

    fun addItems(newItems: List<Item>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun resetData() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.wecare_item_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val heart = if (isFavoriteableItems && item.favorite) " \u2665" else ""
        holder.name.text = (item.information.name ?: "") + heart
        holder.store.text = item.store.storeName ?: ""
        holder.left.text = holder.itemView.resources.getQuantityString(
            R.plurals.wecare_items_left, item.itemsAvailable, item.itemsAvailable
        )
        holder.itemView.setOnClickListener { showList?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvItemName)
        val store: TextView = view.findViewById(R.id.tvStoreName)
        val left: TextView = view.findViewById(R.id.tvItemsLeft)
    }
}
