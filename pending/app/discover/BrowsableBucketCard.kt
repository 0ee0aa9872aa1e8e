package app.discover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import kotlinx.android.synthetic.main.discover_browsable_bucket_card.view.*

class BrowsableBucketCard(
    private val descriptionRes: Int,
    private val iconRes: Int = -1
) : wj.a() {

    override fun a(): Int {
        return R.layout.discover_browsable_bucket_card
    }

    override fun getType(): Int {
        return R.id.discover_browsable_bucket
    }

    override fun k(holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // o() always creates a BrowsableBucketViewHolder, so this cast holds.
        holder as BrowsableBucketViewHolder
        holder.itemView.isSelected = c
        holder.view.description.setText(descriptionRes)
        // The default -1 means no icon, and the image view keeps whatever the layout or an earlier
        // binding set.
        if (iconRes > -1) {
            holder.view.icon.setImageResource(iconRes)
        }
    }

    override fun o(v: View): RecyclerView.ViewHolder {
        return BrowsableBucketViewHolder(v)
    }

    class BrowsableBucketViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val view = v
    }
}
