/*
 * Defines a FastAdapter list item that shows a bucket description and, when given, an icon in the
 * browsable bucket card layout. It binds through its own view holder, created in getViewHolder.
 */
package app.discover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.app.tgtg.R
import kotlinx.android.synthetic.main.discover_browsable_bucket_card.view.*

class BrowsableBucketCard(
    private val descriptionRes: Int,
    private val iconRes: Int = -1
) : AbstractItem<RecyclerView.ViewHolder>() {

    override val layoutRes: Int get() {
        return R.layout.discover_browsable_bucket_card
    }

    override val type: Int get() {
        return R.id.discover_browsable_bucket
    }

    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The cast relies on getViewHolder having made the holder; any other holder type throws
        // ClassCastException.
        holder as BrowsableBucketViewHolder
        holder.itemView.isSelected = isSelected
        holder.view.description.setText(descriptionRes)
        // The default of -1 means no icon, and the icon view is then left unchanged.
        if (iconRes > -1) {
            holder.view.icon.setImageResource(iconRes)
        }
    }

    override fun getViewHolder(v: View): RecyclerView.ViewHolder {
        return BrowsableBucketViewHolder(v)
    }

    class BrowsableBucketViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val view = v
    }
}
