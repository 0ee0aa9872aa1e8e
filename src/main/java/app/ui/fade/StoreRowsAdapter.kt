/*
 * Adapter for the store rows; the list is read through a function on each call, so the data it
 * reflects can change between calls.
 */
package app.ui.fade

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.dpToPx
import com.app.tgtg.model.remote.item.response.Item

/** The stores on a browse map as a row of cards (store and bag name); a tap opens the bag. */
class StoreRowsAdapter(
    private val stores: () -> List<Item>,
    private val onClick: (Item) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each row is one TextView, as wide as its text and as tall as the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context).apply {
            setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Two lines of text: the store name, then the bag name; a missing name becomes empty.
        val item = stores()[position]
        (holder.itemView as TextView).text = "${item.store.storeName.orEmpty()}\n${item.information.name.orEmpty()}"
        // Rebound on each bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = stores().size
}
