/*
 * Pages through items near a location into a RecyclerView. onViewCreated ties the loading flag to
 * the overlay observer and asks for page 1. Scrolling to the bottom asks for the next page.
 * loadNextPage is the only entry point: it guards on the loading flag and hasMore, moves the page
 * counter, and fetches on the view's lifecycle scope. The reply is appended to the shared items
 * list that RowAdapter reads.
 */
package app.listing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.observers.ObserverDispatcher2
import app.popup.LoadingPopup
import app.support.dpToPx
import app.support.getItemDisplayName
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch

/**
 * A plain paged list of the items around a location (arguments "latitude"/"longitude", radius
 * "radius" in km). While the first page loads, a loading overlay covers the list
 * (ObserverDispatcher2 kind 8); later pages load when the list is scrolled to its end.
 */
class ListingFragment : Fragment() {

    /** Paging state of the list: the page being loaded or last loaded, and whether more exist. */
    class ListState {
        /**
         * 1-based number of the page requested last; 0 before any load, so the first call asks for
         * page 1.
         */
        var page: Int = 0
        /**
         * Becomes false once a page comes back short, after which loadNextPage does nothing.
         */
        var hasMore: Boolean = true
    }

    /**
     * When set to null, loadNextPage returns at once and no further pages load.
     */
    var listState: ListState? = ListState()
    lateinit var listView: RecyclerView
    /**
     * True from a request's start to its end; besides driving the overlay, it stops overlapping
     * requests.
     */
    val loading = MutableLiveData(false)
    /**
     * Rows read by RowAdapter; only ever appended to, never cleared.
     */
    private val items = ArrayList<Item>()
    private var overlay: LoadingPopup? = null

    /**
     * Created on first use and reused for later calls.
     */
    fun loadingOverlay(): LoadingPopup = overlay ?: LoadingPopup(requireContext()).also { overlay = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = RowAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Fires on every scroll event at the bottom; loadNextPage's guards keep this
                    // to one request at a time.
                    if (!recyclerView.canScrollVertically(1)) loadNextPage()
                }
            })
        }
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading.observe(viewLifecycleOwner, ObserverDispatcher2(this, 8))
        loadNextPage()
    }

    fun loadNextPage() {
        val state = listState ?: return
        if (loading.value == true || !state.hasMore) return
        // Advanced before the request, e.g. from 2 to 3, and rolled back below if the call fails.
        state.page++
        loading.value = true
        val args = arguments
        val request = ListItemRequest.Builder()
            .setUserId(AppConfig.instance.userData.userId)
            .setRadius(args?.getDouble("radius", 5.0) ?: 5.0)
            .setPage(state.page)
            .setPageSize(PAGE_SIZE)
            .apply {
                // Without "latitude", no location is sent. A missing "longitude" reads as 0.0.
                if (args != null && args.containsKey("latitude")) {
                    setLocation(LatLngInfo(args.getDouble("latitude"), args.getDouble("longitude")))
                }
            }
            .build()
        viewLifecycleOwner.lifecycleScope.launch {
            val page = runCatching {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.listItems(request).items.orEmpty()
            }.getOrNull()
            // A failure sets the counter back and leaves hasMore alone, so the next scroll to the
            // bottom retries the same page.
            if (page == null) {
                state.page--
                loading.value = false
                return@launch
            }
            // With 20 items paging goes on; with 13 it stops. A full final page costs one more
            // request, which returns empty and stops it.
            state.hasMore = page.size == PAGE_SIZE
            val start = items.size
            items.addAll(page)
            // Only the new range is announced: 20 rows plus a page of 13 inserts positions 20 to
            // 32.
            listView.adapter?.notifyItemRangeInserted(start, page.size)
            loading.value = false
        }
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = "${item.store.storeName ?: ""} · ${getItemDisplayName(context, item)}"
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
