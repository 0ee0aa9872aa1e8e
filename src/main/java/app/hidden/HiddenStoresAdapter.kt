/*
 * Binds a list of stores to rows built in code, each a name that fills the free width plus a
 * remove button. Rows read items and status on every bind, so callers change those fields and then
 * notify the adapter. Both callbacks receive the raw list element.
 */
package app.hidden

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.dpToPx
import com.app.tgtg.model.remote.item.StoreInformation

/**
 * The hidden stores the user has unlocked. [status] 0 shows the list, 1 is edit mode, where each
 * row has a remove button that calls [onRemove]. A tap on a row calls [onOpen].
 */
class HiddenStoresAdapter(private val onRemove: (Any?) -> Unit = {}, private val onOpen: (Any?) -> Unit = {}) : RecyclerView.Adapter<HiddenStoresAdapter.Holder>() {

    // Untyped list: elements may be Item, StoreInformation or anything else, and other elements
    // are shown by toString.
    @JvmField
    var items: List<*> = emptyList<Any>()

    @JvmField
    var status: Int = 0

    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val name = TextView(view.context).also {
            // A width of 0 with weight 1 lets the name take all space left beside the remove
            // button.
            view.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        val remove = Button(view.context).also { it.text = "×"; view.addView(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 8.dpToPx())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val store = items[position]
        // Tries an Item's store name, then a StoreInformation's name, then toString. An Item with
        // a null storeName falls through to toString.
        holder.name.text = (store as? com.app.tgtg.model.remote.item.response.Item)?.store?.storeName
            ?: (store as? StoreInformation)?.storeName ?: store.toString()
        // Any status other than 1 hides the button, so only edit mode shows it.
        holder.remove.visibility = if (status == 1) android.view.View.VISIBLE else android.view.View.GONE
        // Listeners are reset on every bind so a recycled row calls back with its current element,
        // not one it showed earlier.
        holder.remove.setOnClickListener { onRemove(store) }
        holder.itemView.setOnClickListener { onOpen(store) }
    }

    override fun getItemCount(): Int = items.size
}
