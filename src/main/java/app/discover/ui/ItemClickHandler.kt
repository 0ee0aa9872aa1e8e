/*
 * Handles taps on Discover list entries that are ItemCell or ItemTile holders wrapping an Item.
 * When the item has an id and the device is online, it opens ItemViewActivity for a result, tagged
 * with the bucket and a discover origin. Offline, it shows a toast instead. Whatever happens to
 * navigation, a DispatchingRunnable for the tapped item is then stored as the view model's
 * pendingRunnable.
 */
package app.discover.ui

import android.content.Intent
import android.widget.Toast
import app.support.isNetworkConnected
import app.tracking.DispatchingRunnable
import discoverlist.DiscoverItemHolder
import discoverlist.ItemCell
import discoverlist.SubItemAdapter
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item
import listeners.ItemClickListener
import discoverlist.ItemTile

class ItemClickHandler(
    val fragment: DiscoverFragment,
) : ItemClickListener<Any, Any> {

    /**
     * Both arguments are cast before any check, so any other holder or adapter type throws.
     */
    override fun onItemClick(data: Any, adapter: Any) {
        val item = data as DiscoverItemHolder
        val subItemAdapter = adapter as SubItemAdapter
        if ((item is ItemCell || item is ItemTile) && item.item is Item) {
            val bucketId: String = subItemAdapter.bucketId
            val itemClicked = item.item as Item
            // A null itemId skips navigation but still stores the runnable below.
            itemClicked.information.itemId?.let { itemId ->
                val context = fragment.requireActivity()
                if (isNetworkConnected(context)) {
                    val itemIntent = Intent(context, ItemViewActivity::class.java)
                    itemIntent.putExtra("item_id", itemId.toString())
                    itemIntent.putExtra("enter_from", "discover")
                    itemIntent.putExtra("resumePaymentFlow", false)
                    itemIntent.putExtra("isFromDeeplink", false)
                    itemIntent.putExtra("bucketId", bucketId)
                    // Request code 701 comes back with the result to the activity's
                    // onActivityResult.
                    context.startActivityForResult(itemIntent, 701)
                    context.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                } else {
                    Toast.makeText(
                        context,
                        R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            val viewModel = fragment.viewModel()
            viewModel.pendingRunnable = DispatchingRunnable(viewModel, itemClicked, fragment.impressionTracker, 0)
        }
    }
}
