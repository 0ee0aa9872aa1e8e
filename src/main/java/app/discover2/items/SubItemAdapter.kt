package app.discover2.items

import app.discover2.DiscoverAdapter

/** A discover list holding single-item rows. */
class SubItemAdapter(rows: List<ItemRow> = emptyList()) : DiscoverAdapter() {
    init {
        items.addAll(rows.map { it.bucket })
    }
}
