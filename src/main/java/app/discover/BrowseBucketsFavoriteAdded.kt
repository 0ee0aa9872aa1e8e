/*
 * Acts as a callback for a browse-buckets item. Only when the item is a favorite does it log an
 * add-to-favorites event with the Discover_Bucket source and post a DispatchRunnable to the UI
 * thread.
 */
package app.discover

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.callbacks.DispatchRunnable
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets
import com.app.tgtg.model.remote.item.response.Item

class BrowseBucketsFavoriteAdded(private val receiver: BrowseBuckets) : (Item) -> Unit {

    override fun invoke(item: Item) {
        if (item.favorite) {
            Analytics.trackEvent(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Discover_Bucket")

            receiver.runOnUiThread(DispatchRunnable(receiver, 6))
        }
    }
}
