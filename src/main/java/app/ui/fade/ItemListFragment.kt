/*
 * Fetches the bags around the user and switches between the list and an error view by fading them.
 * load fetches a single page in the view lifecycle scope and only writes ItemListViewModel.items.
 * The items observer then runs showItems, which either fills the adapter and fades the header and
 * the list in, or passes an empty result to hideList. The listHidden observer fades the error view
 * in when the value is true and out when it is false. Because load sets listHidden to false first,
 * starting a new fetch also takes the error view away.
 */
package app.ui.fade

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.network.api.ApiClient
import app.storage.PreferencesStore
import app.support.AnimatorCallbacks
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.launch

/**
 * The item list tab: under a header naming where the user looks, the bags around them. The
 * header and then the list fade in when the bags arrive; with none (or no connection) the list
 * fades away and a message with a "try again" button fades in instead.
 */
class ItemListFragment : Fragment() {

    val viewModel: ItemListViewModel by viewModels()

    /** True while bags are being fetched. */
    @JvmField
    var loading = false

    private val rows = ItemAdapter<BrowseListItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fade_item_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fastAdapter = FastAdapter.with(rows)
        // Every click is reported as handled, even on a row without an item.
        fastAdapter.onClickListener = { _, _, row, _ ->
            row.item?.let { item ->
                startActivity(
                    Intent(requireContext(), ItemViewActivity::class.java)
                        .putExtra("item_id", item.information.itemId)
                        .putExtra("item", item)
                )
            }
            true
        }
        view.findViewById<RecyclerView>(R.id.itemList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = fastAdapter
        }
        // The header text is read once, when the view is created.
        view.findViewById<TextView>(R.id.tvItemListLocation).text = PreferencesStore.locationState()
        view.findViewById<Button>(R.id.btnItemListRetry).setOnClickListener { load() }
        viewModel.items.observe(viewLifecycleOwner) { showItems(it) }
        viewModel.listHidden.observe(viewLifecycleOwner) { hidden -> if (hidden) showError() else hideError() }
        // The view model outlives the view, so a recreated view gets the stored bags replayed
        // through the observer instead of fetching them again.
        if (viewModel.items.value == null) load()
    }

    /** Fetches the bags around the user. */
    fun load() {
        // A second call while a fetch runs, such as another tap on retry, is ignored.
        if (loading) return
        loading = true
        viewModel.listHidden.value = false
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val origin = runCatching { LocationPrompter.getInstance(context).fetchLocation() }.getOrNull()
            val request = ListItemRequest.Builder()
                .setUserId(AppConfig.instance.userData.userId)
                .setRadius(PreferencesStore.selectedRadius().takeIf { it > 0.0 } ?: BrowseMapFragment.DEFAULT_RADIUS_KM)
                .setPageSize(PAGE_SIZE)
                .apply { if (origin != null) setLocation(origin) }
                .build()
            val items = try {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.listItems(request).items.orEmpty()
            } catch (e: Exception) {
                // A failed request is treated like an empty result, so both end with the list
                // faded out.
                emptyList()
            }
            // Only the view model is written here; showItems runs later through the observer, once
            // the view's lifecycle is at least started.
            viewModel.items.value = items
        }
    }

    private fun showItems(items: List<com.app.tgtg.model.remote.item.response.Item>) {
        val root = view ?: return
        // loading is cleared in hideList on this path, so retry works again.
        if (items.isEmpty()) {
            hideList()
            return
        }
        // loading stays true until a result is shown or hidden, so load stays blocked for that
        // whole time.
        loading = false
        rows.set(items.map { BrowseListItem(it) })
        // The header fades in first, then the list.
        val header = root.findViewById<RelativeLayout>(R.id.locationLayout)
        // Both fades start from 0, so the header and the list drop to transparent first; the list
        // starts after FADE_MS (300 ms) and is fully shown at 600 ms.
        ObjectAnimator.ofFloat(header, "alpha", 0f, 1f).setDuration(FADE_MS).apply {
            addListener(AnimatorCallbacks(LocationViewFadeListener(this@ItemListFragment, 0)))
        }.start()
        val list = root.findViewById<RecyclerView>(R.id.itemList)
        ObjectAnimator.ofFloat(list, "alpha", 0f, 1f).setDuration(FADE_MS).apply {
            startDelay = FADE_MS
            addListener(AnimatorCallbacks(LocationViewFadeListener(this@ItemListFragment, 1)))
        }.start()
        // LiveData passes the value on even when it is unchanged, so the observer runs hideError,
        // which returns at once if the error view is not showing.
        viewModel.listHidden.value = false
    }

    /** Fades the list out; at the end it is gone and [ItemListViewModel.listHidden] turns true. */
    fun hideList() {
        val list = view?.findViewById<RecyclerView>(R.id.itemList) ?: return
        loading = false
        // Starting from the current alpha avoids a jump when the list is only partly faded in.
        ObjectAnimator.ofFloat(list, "alpha", list.alpha, 0f).setDuration(FADE_MS).apply {
            addListener(AnimatorCallbacks(null, UiEventConsumer(this@ItemListFragment, 6)))
        }.start()
    }

    private fun showError() {
        val errorView = view?.findViewById<LinearLayout>(R.id.errorView) ?: return
        // An error view that is already showing is left alone, so repeated true values do not
        // restart its fade.
        if (errorView.visibility == View.VISIBLE) return
        ObjectAnimator.ofFloat(errorView, "alpha", 0f, 1f).setDuration(FADE_MS).apply {
            addListener(AnimatorCallbacks(ErrorViewFadeListener(this@ItemListFragment, 1)))
        }.start()
    }

    private fun hideError() {
        val errorView = view?.findViewById<LinearLayout>(R.id.errorView) ?: return
        // The same guard applies on the way out: an error view that is not showing is not faded
        // again.
        if (errorView.visibility != View.VISIBLE) return
        ObjectAnimator.ofFloat(errorView, "alpha", errorView.alpha, 0f).setDuration(FADE_MS).apply {
            addListener(AnimatorCallbacks(null, ErrorViewFadeListener(this@ItemListFragment, 0)))
        }.start()
    }

    companion object {
        /**
         * This tab sends one request with this page size and asks for no further pages.
         */
        const val PAGE_SIZE = 20
        const val FADE_MS = 300L
    }
}
