/*
 * Builds the nearby-bags list in code. setItem records the bag on screen, setOnFavoriteClick
 * records the heart handler, and setData rebuilds the rows. Call setItem before setData, or the
 * shown bag stays in the list. The hearts change only when setData runs again.
 */
package app.itemview.actions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.support.dpToPx
import app.support.getItemDisplayName
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item

/**
 * Bags still in stock near the shown one: one row per bag (store and bag name) with a heart
 * that adds or removes it from the favourites.
 */
class NearbyItemsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var shown: Item? = null
    private var onFavoriteClick: ((DiscoverItem) -> Unit)? = null

    init {
        orientation = VERTICAL
        setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
    }

    fun setItem(item: Item) {
        shown = item
    }

    fun setOnFavoriteClick(listener: (DiscoverItem) -> Unit) {
        onFavoriteClick = listener
    }

    /**
     * Removes every row first, so each call replaces the list. Entries that are not Item are
     * dropped, and the shown bag is left out by identity (!==), so an equal copy still appears.
     */
    fun setData(items: List<*>) {
        removeAllViews()
        addView(TextView(context).apply {
            setText(R.string.item_view_nearby_title)
            textSize = 16f
        })
        items.filterIsInstance<Item>().filter { it !== shown }.forEach { item ->
            val row = LinearLayout(context).apply { orientation = HORIZONTAL }
            row.addView(TextView(context).apply {
                text = "${item.store.storeName.orEmpty()} · ${getItemDisplayName(context, item)}"
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(TextView(context).apply {
                text = if (item.favorite) "♥" else "♡"
                setPadding(12.dpToPx(), 0, 0, 0)
                // With no handler set, a tap does nothing; the heart text is not flipped here.
                setOnClickListener { onFavoriteClick?.invoke(item) }
            })
            addView(row)
        }
    }
}
