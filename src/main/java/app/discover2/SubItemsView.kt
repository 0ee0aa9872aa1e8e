/*
 * Wraps one vertical RecyclerView showing the rows of adapter. itemClickListener starts as a
 * no-op, so it is never null.
 */
package app.discover2

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover2.items.ItemRow
import app.discover2.items.SubItemAdapter
import listeners.ItemClickListener

/** A list of single-item rows; a tapped row goes to [itemClickListener] with the list's adapter. */
class SubItemsView(context: Context) : FrameLayout(context) {
    /**
     * Handed to the RecyclerView once in init, so assigning a new adapter to this field later does
     * not change what the list shows.
     */
    @JvmField
    var adapter = SubItemAdapter()

    @JvmField
    var itemClickListener: @JvmSuppressWildcards ItemClickListener<ItemRow, SubItemAdapter> = ItemClickListener { _, _ -> }

    init {
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SubItemsView.adapter
        })
    }
}
