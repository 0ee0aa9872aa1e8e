package com.app.tgtg.activities.main.fragments.favorites

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FooterAdapter
import app.analytics.ItemOrigin
import app.favorites.FooterRefresher
import app.favorites.ItemClickHandler
import app.favorites.ItemListScrollListener
import app.support.hideKeyboard
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.app.tgtg.model.remote.item.response.Item
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * A paged list of items: rows of [itemAdapter] followed by a loading footer. Scrolling near the end
 * asks [onLoadMore] for the next page; [setItems] receives each page.
 */
class ItemListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val recyclerView: RecyclerView = RecyclerView(context)
    val itemAdapter = ItemAdapter<GenericItem>()
    lateinit var footerAdapter: FooterAdapter
    val fastAdapter: FastAdapter<GenericItem>

    /** Set once a page came back shorter than [PAGE_SIZE]: no footer, no further pages. */
    @JvmField
    var allItemsLoaded: Boolean = false

    /** True while a page is being fetched. */
    var isLoading: Boolean = false

    /** The last page asked for; null before the first. */
    var currentPage: Int? = null
        private set

    /** Which list the items are shown in, for impression tracking. */
    var impressionContext: ItemOrigin = ItemOrigin.BROWSE_LIST
        private set

    @set:JvmName("assignOnLoadMore")
    var onLoadMore: ((Int) -> Unit)? = null

    @set:JvmName("assignOnItemClick")
    var onItemClick: ((Item) -> Unit)? = null

    private val scrollListener: ItemListScrollListener

    val itemCount: Int
        get() = itemAdapter.adapterItemCount

    init {
        footerAdapter = FooterAdapter()
        fastAdapter = FastAdapter.with(listOf(itemAdapter, footerAdapter))
        val clickHandler = ItemClickHandler(this)
        fastAdapter.onClickListener = { view, adapter, item, position ->
            clickHandler(view, adapter, item as? AbstractItem<*>, position)
            true
        }
        recyclerView.id = R.id.itemList
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = fastAdapter
        scrollListener = ItemListScrollListener(this, footerAdapter)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.clipToPadding = false
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // The padding goes to the list, so rows scroll under it.
        recyclerView.setPadding(left, top, right, bottom)
    }

    override fun getPaddingBottom(): Int = recyclerView.paddingBottom

    override fun getPaddingTop(): Int = recyclerView.paddingTop

    override fun getPaddingLeft(): Int = recyclerView.paddingLeft

    override fun getPaddingRight(): Int = recyclerView.paddingRight

    fun setImpressionContextType(origin: ItemOrigin) {
        impressionContext = origin
    }

    fun setOnLoadMore(onLoadMore: (Int) -> Unit) {
        this.onLoadMore = onLoadMore
    }

    fun setOnItemClick(onItemClick: (Item) -> Unit) {
        this.onItemClick = onItemClick
    }

    /** Starts over from page 1. */
    fun refresh() {
        allItemsLoaded = false
        itemAdapter.clear()
        // The listener asks for page 1 here; scrolling to the end asks for page 2 and on.
        currentPage = 1
        isLoading = true
        scrollListener.resetPageCount(1)
    }

    /** Called on each noticeable vertical scroll: the keyboard goes away. */
    fun onListScrolled() {
        (context as? Activity)?.let { hideKeyboard(it) }
    }

    /** Shows [items] as page [page] (1 replaces the list, later pages are appended). */
    fun setItems(items: List<Item>, page: Int = currentPage ?: 1) {
        isLoading = false
        val rows = items.map { BrowseListItem(it) }
        if (page <= 1) itemAdapter.set(rows) else itemAdapter.add(rows)
        allItemsLoaded = items.size < PAGE_SIZE
        if (allItemsLoaded) scrollListener.disable() else scrollListener.enable()
        FooterRefresher(this, 0).run()
    }

    companion object {
        /** Items per page, as asked of the server. */
        const val PAGE_SIZE = 20
    }
}
