/*
 * Builds a horizontally scrolling strip of text cells, one per discover item. Each call to
 * setItems rebuilds the whole strip, and every cell's click passes its own item to the single
 * UiEventConsumer made during that call.
 */
package app.discover2

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import app.support.dpToPx
import app.support.getItemDisplayName
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item

/**
 * One section of the discover feed: its items side by side. A tap on an item goes to
 * [callback] (through UiEventConsumer kind 9).
 */
class DiscoverSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    @JvmField
    var callback: Consumer<DiscoverItem>? = null

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        addView(row)
    }

    /**
     * Removes the old cells first, so a second call replaces the strip rather than appending to
     * it. An empty list leaves an empty strip.
     */
    fun setItems(items: List<DiscoverItem>) {
        row.removeAllViews()
        val click = UiEventConsumer(this, 9)
        items.forEach { item ->
            row.addView(TextView(context).apply {
                // An Item shows its store name above its display name, with a null store name
                // becoming empty text. Any other DiscoverItem falls back to its toString.
                text = (item as? Item)?.let { "${it.store.storeName.orEmpty()}\n${getItemDisplayName(context, it)}" } ?: item.toString()
                setPadding(12.dpToPx(), 8.dpToPx(), 12.dpToPx(), 8.dpToPx())
                setOnClickListener { click.accept(item) }
            })
        }
    }
}
