/*
 * Endless-scroll listener for the item list. It reports vertical scrolls to the list, and when the
 * base class asks for the next page it schedules a footer refresh and forwards the page index to
 * the list's onLoadMore.
 */
package app.favorites

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.scroll.EndlessRecyclerOnScrollListener
import com.app.tgtg.activities.main.fragments.favorites.ItemListView

class ItemListScrollListener(
    private val itemListView: ItemListView,
    adapter: ItemAdapter<*>,
) : EndlessRecyclerOnScrollListener(adapter) {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // React only to noticeable vertical scrolling
        if (dy < -10 || dy > 10) {
            itemListView.onListScrolled()
        }
    }

    override fun onLoadMore(indexPage: Int) {
        // The footer refresh is posted to the current looper, so it runs after this callback
        // returns, while onLoadMore is called straight away.
        Handler().post(FooterRefresher(itemListView, indexPage))
        itemListView.onLoadMore?.invoke(indexPage)
    }
}
