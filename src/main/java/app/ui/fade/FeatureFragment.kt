/*
 * Lists in-stock bags near the user, one page at a time, through a FastAdapter made of the bag
 * rows followed by the footer adapter. loadPage is the only path to the server. The first view
 * creation, a scroll near the end and a pull to refresh all call it, and the loading and allLoaded
 * flags keep those calls from overlapping or going past the last page. Each fetch runs in the view
 * lifecycle scope and builds its request from the user id, the saved radius and an optional
 * location. On success it replaces or appends rows and moves page forward.
 */
package app.ui.fade

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.FooterAdapter
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.network.api.ApiClient
import app.storage.PreferencesStore
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.launch

/**
 * The bags that can be bought right now around the user (in stock only), [PAGE_SIZE] at a time:
 * scrolling to the end loads the next page with a spinner row under the list (MultiRunnable
 * kind 0), pulling down starts again from the first page.
 */
class FeatureFragment : HiltFeatureFragment() {

    @JvmField
    val footerAdapter = FooterAdapter()

    private val rows = ItemAdapter<GenericItem>()
    /**
     * The last page that loaded; 0 means none yet, so the first scroll asks for page 1.
     */
    private var page = 0
    private var loading = false
    /**
     * Set when a page comes back shorter than PAGE_SIZE; it blocks later pages but never page 1.
     */
    private var allLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_feature_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fastAdapter = FastAdapter.with(listOf(rows, footerAdapter))
        // Returns true only for bag rows, so clicks on any other row are reported as unhandled.
        fastAdapter.onClickListener = { _, _, row, _ ->
            val item = (row as? BrowseListItem)?.item
            if (item != null) {
                startActivity(
                    Intent(requireContext(), ItemViewActivity::class.java)
                        .putExtra("item_id", item.information.itemId)
                        .putExtra("item", item)
                )
            }
            item != null
        }
        val list = view.findViewById<RecyclerView>(R.id.featureList)
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = fastAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count. itemCount includes the footer adapter's rows; with
                // 20 bag rows and no footer row, showing position 17 (17 >= 20 - 3) asks for the
                // next page.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= fastAdapter.itemCount - 3) loadPage(page + 1)
            }
        })
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Clearing allLoaded lets paging resume after the refresh replaces the rows.
            allLoaded = false
            loadPage(1)
        }
        // Rows and page live in the fragment, not the view, so a recreated view keeps them and
        // does not fetch page 1 again.
        if (page == 0) loadPage(1)
    }

    private fun loadPage(pageIndex: Int) {
        // A pull to refresh that arrives while a page is loading is dropped here.
        if (loading || (allLoaded && pageIndex > 1)) return
        val root = view ?: return
        loading = true
        // The spinner row shows while a later page loads (not on a pull to refresh).
        root.post(MultiRunnable(this, 0, 0))
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed location lookup only leaves the location out of the request; the load still
            // goes ahead.
            val origin = runCatching { LocationPrompter.getInstance(context).fetchLocation() }.getOrNull()
            val request = ListItemRequest.Builder()
                .setUserId(AppConfig.instance.userData.userId)
                .setRadius(PreferencesStore.selectedRadius().takeIf { it > 0.0 } ?: BrowseMapFragment.DEFAULT_RADIUS_KM)
                .setWithStockOnly(true)
                .setPage(pageIndex)
                .setPageSize(PAGE_SIZE)
                .apply { if (origin != null) setLocation(origin) }
                .build()
            val items = try {
                // The client is created on first use and stored in ApiClient.instance for later
                // calls.
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.listItems(request).items.orEmpty()
            } catch (e: Exception) {
                null
            }
            loading = false
            // On failure, page and rows stay as they were, so the next scroll near the end retries
            // the same page.
            if (items == null) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                view?.post(MultiRunnable(this@FeatureFragment, 1, 0))
                return@launch
            }
            page = pageIndex
            // With PAGE_SIZE 20, a full page of 20 leaves more to load, while a page of 7 ends
            // paging until the next refresh.
            allLoaded = items.size < PAGE_SIZE
            val newRows = items.map { BrowseListItem(it) }
            // Page 1 replaces every row, which is how a pull to refresh drops the pages loaded
            // before it.
            if (pageIndex == 1) rows.set(newRows) else rows.add(newRows)
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            // Position 1 means every page is in, so no spinner row follows the list.
            view?.post(MultiRunnable(this@FeatureFragment, if (allLoaded) 1 else 0, 0))
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
