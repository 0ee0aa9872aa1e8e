/*
 * Adapter for the item cells of one discover bucket. bind stores the bucket id, wraps each item as
 * an ItemCell and redraws every cell. Each cell shows the store and item names and a filled or
 * outlined heart by the item's favorite flag. A tap on the cell sends the row and adapter to
 * itemClickListener; a tap on the heart sends the item to favoriteClickListener.
 */
package discoverlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item
import listeners.ItemClickListener

/** The items of one discover bucket, shown side by side; taps go to [itemClickListener]. */
class SubItemAdapter : RecyclerView.Adapter<SubItemAdapter.ViewHolder>() {

    /**
     * Set only through bind, where a null id becomes empty.
     */
    var bucketId: String = ""
        private set
    var title: String = ""
    val rows = mutableListOf<DiscoverItemHolder>()

    var itemClickListener: ItemClickListener<DiscoverItemHolder, SubItemAdapter>? = null
    var favoriteClickListener: Consumer<DiscoverItem>? = null

    fun bind(items: List<Item>?, bucketId: String?) {
        this.bucketId = bucketId ?: ""
        rows.clear()
        // Only ItemCell rows are made here, never ItemTile. Null items leave the list empty, and
        // the list is rebuilt from scratch on each call.
        items?.forEach { rows.add(ItemCell(it)) }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val storeName: TextView = view.findViewById(R.id.storeName)
        val itemName: TextView = view.findViewById(R.id.itemName)
        val favorite: ImageView = view.findViewById(R.id.favoriteIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.discover_item_cell, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]
        holder.storeName.text = row.item.store.storeName ?: ""
        holder.itemName.text = row.item.information.name ?: ""
        // The icon shows favorite as it is when the cell is bound; a later change appears only
        // when the cell is bound again.
        holder.favorite.setImageResource(if (row.item.favorite) R.drawable.ic_favorites else R.drawable.ic_favorites_outline)
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(row, this) }
        // The heart has its own click listener, so a tap on it goes to favoriteClickListener and
        // not to the cell's itemClickListener.
        holder.favorite.setOnClickListener { favoriteClickListener?.accept(row.item) }
    }
}
