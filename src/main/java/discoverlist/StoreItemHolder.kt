/*
 * Adapter for the store cells of a supermarket row. bind replaces the title and the store list and
 * redraws every cell. Each cell shows a store's name and branch, empty when null, and passes a tap
 * with the store and this adapter to storeClickListener.
 */
package discoverlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import listeners.ItemClickListener

/** The stores of a supermarket row, side by side; taps go to [storeClickListener]. */
class StoreItemHolder : RecyclerView.Adapter<StoreItemHolder.ViewHolder>() {

    var title: String = ""
    val stores = mutableListOf<StoreInformation>()
    var storeClickListener: ItemClickListener<StoreInformation, StoreItemHolder>? = null

    /**
     * The adapter keeps its own copy of the elements, so later changes to the caller's list show
     * only after bind runs again. A null list leaves the row empty.
     */
    fun bind(stores: List<StoreInformation>?, title: String) {
        this.title = title
        this.stores.clear()
        stores?.let { this.stores.addAll(it) }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val storeName: TextView = view.findViewById(R.id.storeName)
        val branch: TextView = view.findViewById(R.id.branchName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.discover_store_cell, parent, false))

    override fun getItemCount() = stores.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val store = stores[position]
        holder.storeName.text = store.storeName ?: ""
        holder.branch.text = store.branch ?: ""
        // The listener is read at tap time, so one set after binding still gets taps; with none
        // set, the tap does nothing.
        holder.itemView.setOnClickListener { storeClickListener?.onItemClick(store, this) }
    }
}
