package app.favorites

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.main.fragments.favorites.ItemListView

class ItemListScrollListener(
    private val itemListView: ItemListView,
    adapter: uj.a<wj.a<*, *>>,
) : bk.a(adapter) {

    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.b(recyclerView, dx, dy)
        // React only to noticeable vertical scrolling
        if (dy < -10 || dy > 10) {
            itemListView.onListScrolled()
        }
    }

    override fun e(indexPage: Int) {
        // The footer update is posted to run later, after the load request below.
        Handler().post(FooterRefresher(itemListView, indexPage))
        itemListView.onLoadMore?.invoke(indexPage)
    }
}
