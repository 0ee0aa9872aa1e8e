package discoverlist

import com.app.tgtg.model.remote.item.response.Item

/** One item in a bucket row: a cell of a list or a tile of a grid. */
open class DiscoverItemHolder(val item: Item)

/** An item shown as a wide cell. */
class ItemCell(item: Item) : DiscoverItemHolder(item)

/** An item shown as a small tile. */
class ItemTile(item: Item) : DiscoverItemHolder(item)
