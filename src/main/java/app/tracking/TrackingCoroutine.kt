package app.tracking

import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Records that a discover feed item came into view: an ITEM_IMPRESSION event with the item and
 * store ids. It runs in [viewModel]'s scope, which its caller launches it in; the [tracker] is the
 * screen's impression switch. Rows that are not items are not recorded.
 */
class TrackingCoroutine(
    private val viewModel: DiscoverViewModel,
    private val item: DiscoverItem,
    private val tracker: ImpressionTracker?,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val shown = item as? Item ?: return
        Analytics.trackEvent(
            AnalyticsEvent.ITEM_IMPRESSION,
            mapOf("Item_Id" to shown.information.itemId, "Store_Id" to shown.store.store_id)
        )
    }
}
