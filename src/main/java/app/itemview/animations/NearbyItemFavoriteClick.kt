package app.itemview.animations

import app.support.launchAndForget
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item

/**
 * Passes a favourite click on a nearby item to the view model.
 */
class NearbyItemFavoriteClick(private val activity: ItemViewActivity) : Function1<DiscoverItem, Unit> {
    override fun invoke(item: DiscoverItem) {
        // The cast assumes every DiscoverItem passed here is an Item. Any other subtype throws
        // ClassCastException.
        val nearbyItem = item as Item
        launchAndForget(activity) {
            activity.viewModel().onNearbyFavorite(nearbyItem)
        }
    }
}
