/*
 * Shows the browse tab's bags in a RecyclerView through a FastAdapter that combines the rows
 * section with a footer after it. loadPage runs the store search in the view's lifecycle scope,
 * keeps only what the saved filter allows and posts the page to the view model. Rows arriving in
 * the view model are handed on through ObserverDispatcher. The view model's `loading` flag keeps
 * requests from overlapping, and its `hasMore` flag stops paging once a short page has come back.
 * When a load fails and no rows are shown, setState replaces the list with an error view.
 */
package app.ui.fade

import app.gateway.local.LoginStatus
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.FooterAdapter
import app.gateway.local.LocationPrompter
import app.map.MapState
import app.observers.ObserverDispatcher
import app.support.Destination
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.launch

/**
 * The browse tab's list: the bags around the user, [PAGE_SIZE] at a time from the item list
 * endpoint, loading the next page when the list is scrolled to its end. Pull to refresh starts
 * again from the first page. The first page carries the favourites tips. With nothing found it
 * shows why (see [setState]).
 */
class BrowseListFragment : Fragment() {

    /** The list's rows (bags and tip cards) and how many there are. */
    inner class Controller {
        /** The rows section of the list. */
        inner class Rows {
            /**
             * These are the bag and tip rows; the footer is kept in its own adapter.
             */
            @JvmField
            val items = ItemAdapter<GenericItem>()

            fun clear() {
                items.clear()
                // This resets the outer Controller's count, so it stays in step with the adapter.
                count = 0
            }

            fun addAll(rows: List<*>) {
                items.add(rows.filterIsInstance<GenericItem>())
                // Rows that are not GenericItem are dropped, and the count is read back from the
                // adapter instead of being added up.
                count = items.adapterItemCount
            }
        }

        @JvmField
        val adapter = Rows()

        /** How many rows the list holds. */
        @JvmField
        var count = 0

        fun insertAt(position: Int, row: GenericItem) {
            // An out-of-range position is clamped. For example, with 5 rows, position 9 appends at
            // 5 and position -1 inserts at 0.
            adapter.items.add(position.coerceIn(0, adapter.items.adapterItemCount), row)
            count = adapter.items.adapterItemCount
        }
    }

    val viewModel: BrowseListViewModel by viewModels()

    @JvmField
    val controller = Controller()

    /** The page last asked for, from 1. */
    @JvmField
    var page = 1

    @JvmField
    var footerAdapter: FooterAdapter? = null

    /** Why the list is empty, or null when it shows rows. */
    var state: MapState? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_browse_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val footer = FooterAdapter()
        footerAdapter = footer
        // The rows come first and the footer after them, so the footer always stays last.
        val fastAdapter = FastAdapter.with(listOf(controller.adapter.items, footer))
        // The click is consumed (returns true) only for a bag row; footer and tip rows fall
        // through.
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
        val list = view.findViewById<RecyclerView>(R.id.rvListItems)
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = fastAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This only fires on downward scrolls. The item count includes the footer: with 20
                // rows plus the footer (21 items), a last visible position of 18 meets the
                // threshold of 18 and asks for the next page.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= fastAdapter.itemCount - 3) loadNextPage()
            }
        })
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { reload() }
        view.findViewById<Button>(R.id.btnShowMap).setOnClickListener {
            (activity as? MainActivity)?.showDestination(Destination.MAP)
        }
        viewModel.items.observe(viewLifecycleOwner, ObserverDispatcher(this, 7))
        // The view model outlives the view, so a rebuilt view does not fetch the first page again
        // once a page has arrived.
        if (viewModel.items.value == null) loadPage(1)
    }

    override fun onDestroyView() {
        footerAdapter = null
        // The rows and the count are emptied, while the view model keeps its last page.
        controller.adapter.clear()
        super.onDestroyView()
    }

    /** Starts again from the first page. */
    fun reload() {
        // This lets paging resume after an earlier short page. If a page is already loading,
        // loadPage returns and nothing is reloaded.
        viewModel.hasMore = true
        loadPage(1)
    }

    private fun loadNextPage() {
        if (viewModel.loading.value == true || !viewModel.hasMore) return
        loadPage(page + 1)
    }

    /** Asks for page [pageIndex] (from 1) of the bags around the user. */
    fun loadPage(pageIndex: Int) {
        // The flag is set before the coroutine starts, so a second scroll event arriving in the
        // meantime returns here.
        if (viewModel.loading.value == true) return
        viewModel.loading.value = true
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // If the location cannot be fetched, the origin stays null and the search runs without
            // a location.
            val origin = runCatching { LocationPrompter.getInstance(context).fetchLocation() }.getOrNull()
            val filter = LoginStatus.filterStorage.load()
            try {
                // The filter screen's choice, as on the map
                val found = BrowseMapFragment.findStores(pageIndex, origin, PAGE_SIZE)
                // This is judged on the unfiltered count: if 20 are found and 5 pass the filter,
                // there are still more pages, and 5 rows are posted.
                viewModel.hasMore = found.size == PAGE_SIZE
                val items = found.filter(filter::keeps)
                // The page number only advances on success, so a failed next page is asked for
                // again on the next scroll.
                page = pageIndex
                // Loading is cleared before the rows are posted, so whatever reacts to them can
                // already ask for another page.
                viewModel.loading.value = false
                // This list holds only this page's rows, not everything loaded so far.
                viewModel.items.value = ArrayList<GenericItem>(items.map { BrowseListItem(it) })
            } catch (e: Exception) {
                viewModel.loading.value = false
                // On failure the refresh spinner is stopped here; the success path does not touch
                // it.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // The error view appears only when no rows are shown, so a failed later page
                // leaves the earlier rows visible. Its button either logs a guest in or reloads.
                if (controller.count == 0) setState(MapState.MapStateWithData(BrowseListLoginAction(this@BrowseListFragment)))
            }
        }
    }

    /** Shows the rows, or why there are none. */
    fun updateLayout() {
        val root = view ?: return
        val empty = controller.count == 0
        root.findViewById<View>(R.id.rvListItems).visibility = if (empty) View.GONE else View.VISIBLE
        // The error view is cleared only once rows exist; while the list is empty it stays up.
        if (!empty && state != null) {
            state = null
            root.findViewById<LinearLayout>(R.id.errorView).visibility = View.GONE
        }
    }

    /** Shows why the list is empty; [MapState.MapStateEmpty] asks to log in. */
    fun setState(newState: MapState) {
        state = newState
        // Without a view, the state is only recorded and is not drawn.
        val root = view ?: return
        root.findViewById<View>(R.id.rvListItems).visibility = View.GONE
        root.findViewById<LinearLayout>(R.id.errorView).visibility = View.VISIBLE
        val text = root.findViewById<TextView>(R.id.tvBrowseError)
        val button = root.findViewById<Button>(R.id.btnBrowseError)
        when (newState) {
            is MapState.MapStateEmpty -> {
                text.setText(R.string.browse_map_logged_out)
                button.setText(R.string.browse_map_log_in)
                button.setOnClickListener { startActivity(Intent(requireContext(), LandingActivity::class.java)) }
            }
            is MapState.MapStateWithData -> {
                text.setText(R.string.browse_list_empty)
                // The button offers log in only when its action is BrowseListLoginAction and the
                // session is a guest; otherwise it offers try again.
                button.setText(if (newState.action is BrowseListLoginAction && app.gateway.local.LoginStatus.session.isGuest()) R.string.browse_map_log_in else R.string.browse_map_try_again)
                button.setOnClickListener { newState.action() }
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
        const val REQUEST_CODE = 803
    }
}
