/*
 * Adapts the list's click callback to ItemListView.onItemClick. It forwards the clicked row's Item
 * only when the row is a BrowseListItem whose item is non-null, ignores every other row, and does
 * not use the view, adapter or position.
 */
package app.favorites

import android.view.View
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.app.tgtg.activities.main.fragments.favorites.ItemListView

class ItemClickHandler(private val itemListView: ItemListView) :
    (View?, IAdapter<*>, AbstractItem<*>?, Int) -> Unit {
    override fun invoke(view: View?, adapter: IAdapter<*>, listItem: AbstractItem<*>?, position: Int) {
        if (listItem is BrowseListItem) {
            if (listItem.item != null) {
                itemListView.onItemClick?.invoke(listItem.item!!)
            }
        }
    }
}
