package app.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discover2.DiscoverAdapter
import discover.DiscoverRow

/**
 * The pages of a discover carousel; each page is a discover row shown by the feed's own row
 * views. [onDataChanged] hears when a page was removed.
 */
class CarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rows = DiscoverAdapter()

    @JvmField
    val items: MutableList<DiscoverRow> = rows.items

    var onDataChanged: ((Boolean?) -> Unit)? = null

    /** Removes [row]'s page and tells [onDataChanged]. */
    fun removeItem(row: DiscoverRow) {
        val index = items.indexOf(row)
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
        onDataChanged?.invoke(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = rows.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        rows.onBindViewHolder(holder, position)
    }
}
