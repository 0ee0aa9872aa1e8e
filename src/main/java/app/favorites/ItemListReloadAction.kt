/*
 * Retry callback that refreshes the list it was built with; the fragment uses it for location
 * failures.
 */
package app.favorites

import com.app.tgtg.activities.main.fragments.favorites.ItemListView

class ItemListReloadAction(private val itemListView: ItemListView) : () -> Unit {
    override fun invoke() {
        itemListView.refresh()
    }
}
