package app.discover2.items

import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.item.response.Item
import discover.DiscoverRow

/** One item shown as a row of its own: a bucket of that single item. */
class ItemRow(val item: Item) : DiscoverRow() {
    val bucket = ItemBucket(items = listOf(item))
}
