/*
 * Defines a recyclable list item that binds a store's cover image, circular logo, name, branch and
 * formatted distance into the supermarket list layout. It also sets a combined accessibility
 * description. A null StoreInformation binds nothing beyond the selected state.
 */
package app.discover

import android.app.Activity
import android.view.View
import androidx.biometric.UnitFormat
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import app.support.cancelImageLoad
import app.support.loadCircleImage
import app.support.loadImage
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import kotlinx.android.synthetic.main.supermarket_list_item_view.view.*

open class StoreItem(private val storeInformation: StoreInformation?) : AbstractItem<RecyclerView.ViewHolder>() {

    override val layoutRes: Int get() {
        return R.layout.supermarket_list_item_view
    }

    override val type: Int get() {
        return R.id.browse_supermarket_list_item
    }

    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder as StoreViewHolder
        holder.itemView.isSelected = isSelected

        // When the store is null, the views keep whatever an earlier bind left in them.
        if (storeInformation != null) {
            val coverUrl = storeInformation.coverImage.currentUrl
            // Each image view has cancelImageLoad called on it before its new load is requested.
            holder.view.storeCoverImage.cancelImageLoad()
            (holder.view.context as Activity).loadImage(coverUrl, holder.view.storeCoverImage)

            val logoUrl = storeInformation.logoPicture.currentUrl
            holder.view.ivStoreLogo.cancelImageLoad()
            loadCircleImage(holder.view.ivStoreLogo.context as Activity, logoUrl, holder.view.ivStoreLogo)

            // Null or empty names and branches hide their views. Both branches set visibility
            // explicitly, so a recycled view never keeps the state it had for an earlier store.
            if (storeInformation.storeName.isNullOrEmpty()) {
                holder.view.storeName.visibility = View.GONE
            } else {
                holder.view.storeName.text = storeInformation.storeName
                holder.view.storeName.visibility = View.VISIBLE
            }

            if (storeInformation.branch.isNullOrEmpty()) {
                holder.view.branchName.visibility = View.GONE
            } else {
                holder.view.branchName.text = storeInformation.branch
                holder.view.branchName.visibility = View.VISIBLE
            }

            // The distance is formatted once for the label and again for the description.
            holder.view.distance.text = UnitFormat.formatDistance(storeInformation.distance)
            // Joins name, branch and distance, each followed by an ellipsis. For example, the name
            // "Corner Shop" with no branch gives "Corner Shop... ... " followed by the distance
            // and a final ellipsis.
            val storeDescription = if (storeInformation == null) {
                ""
            } else {
                "${storeInformation.storeName.orEmpty()}... " +
                        "${storeInformation.branch.orEmpty()}... " +
                        "${UnitFormat.formatDistance(storeInformation.distance)}... "
            }
            // Set on the whole item view, so accessibility services read this one string for the
            // row.
            holder.view.setContentDescription(storeDescription)
        }
    }

    override fun getViewHolder(v: View): RecyclerView.ViewHolder {
        return StoreViewHolder(v)
    }

    class StoreViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val view = v
    }
}
