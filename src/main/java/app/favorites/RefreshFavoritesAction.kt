/*
 * Retry action that refreshes the fragment's list. The list is looked up when the action is
 * invoked, so the fragment's view must exist at that moment.
 */
package app.favorites

import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.favorites.ItemListView

class RefreshFavoritesAction(private val fragment: FavoritesFragment) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<ItemListView>(R.id.itemListView)!!.refresh()
    }
}
