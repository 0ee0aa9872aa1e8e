package app.footer

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.ListItem
import com.app.tgtg.R

/** The spinner row shown under a paged list while the next page loads. */
class LoadingFooterItem : ListItem<LoadingFooterItem.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override val type: Int
        get() = R.id.loading_footer_item

    override val layoutRes: Int
        get() = R.layout.loading_footer_item

    override fun getViewHolder(v: View) = ViewHolder(v)
}
