package app.items

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.browse.items.ItemCard
import app.callbacks2.ViewModelObserver
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.launch

/**
 * A paged list of items ([PAGE_SIZE] per page): pull to refresh starts again from the first page,
 * reaching the end of the list loads the next one. An empty first page shows the empty text.
 */
class ItemListFragment : Fragment() {

    /** The full-screen spinner shown while a page loads. */
    class Loader(private val view: View, private val list: RecyclerView? = null) {
        /** Scrolls the list to [position]. */
        fun scrollTo(position: Int) {
            list?.scrollToPosition(position)
        }

        fun start() {
            view.visibility = View.VISIBLE
        }

        fun stop() {
            view.visibility = View.GONE
        }
    }

    /** The rows shown so far. */
    class ItemRows {
        @JvmField
        val adapter = ItemAdapter<ItemCard>()

        fun clear() = adapter.clear()

        fun append(items: List<Item>) {
            adapter.add(items.map { ItemCard(it) {} })
        }
    }

    class ListData {
        /** Offset of the page asked for last (0 = first page). */
        @JvmField
        var offset = 0

        @JvmField
        val items = ItemRows()
    }

    @JvmField
    val listData = ListData()

    lateinit var swipeLayout: SwipeRefreshLayout

    @JvmField
    var loader: Loader? = null
    private val pages = MutableLiveData<ArrayList<Item>>()
    private var loading = false

    fun getLoader(): Loader = loader!!

    /** Hides the soft keyboard shown for a view. */
    class KeyboardHelper(private val context: Context) {
        fun hide(view: View?) {
            if (view == null) return
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun keyboardHelper() = KeyboardHelper(requireContext())

    /** Reloads the list from the first page. */
    inner class Source {
        fun refresh() = load(0)
    }

    /** What the list shows: how many rows, and the source that reloads them. */
    inner class ItemsState {
        fun itemCount() = listData.items.adapter.adapterItemCount

        @JvmField
        val source = Source()
    }

    @JvmField
    val itemsState = ItemsState()

    /** Loads the first page. */
    fun loadItems() = load(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_item_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvItems)
        loader = Loader(view.findViewById<TGTGLoadingView>(R.id.listLoader), list)
        swipeLayout = view.findViewById(R.id.swipeLayout)
        swipeLayout.setOnRefreshListener { load(0) }
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = FastAdapter.with(listData.items.adapter)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val total = listData.items.adapter.adapterItemCount
                if (!loading && total >= listData.offset + PAGE_SIZE && layoutManager.findLastVisibleItemPosition() >= total - 1) {
                    load(listData.offset + PAGE_SIZE)
                }
            }
        })
        pages.observe(viewLifecycleOwner) { loading = false }
        pages.observe(viewLifecycleOwner, ViewModelObserver(this, 8))
        load(0)
    }

    fun setEmptyVisible(visible: Boolean) {
        view?.findViewById<TextView>(R.id.tvEmpty)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun load(offset: Int) {
        loading = true
        if (offset == 0) listData.items.clear()
        listData.offset = offset
        getLoader().start()
        viewLifecycleOwner.lifecycleScope.launch {
            val items = try {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.listItems(ListItemRequest(page = offset / PAGE_SIZE + 1, pageSize = PAGE_SIZE)).items.orEmpty()
            } catch (e: Exception) {
                // A failed load is no empty page: the error shows instead of the empty text.
                Toast.makeText(requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                loading = false
                getLoader().stop()
                swipeLayout.isRefreshing = false
                return@launch
            }
            pages.value = ArrayList(items)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
