/*
 * Shows one feed bucket as a title above a horizontal RecyclerView backed by subItemAdapter.
 * setDiscoverRow unwraps the row into an ItemBucket and binds it. The owner wires item taps,
 * favorite taps, a shared view pool and scroll reports through the setters. When the inner list
 * stops scrolling, the scroll listener receives verticalPosition, which is the index the owner
 * stored for this view and not a horizontal offset.
 */
package app.discover2

import android.content.Context
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.discover.response.ItemBucket
import discover.BucketRow
import discover.DiscoverRow
import discoverlist.DiscoverItemHolder
import discoverlist.SubItemAdapter
import listeners.ItemClickListener

/** A bucket of the feed: its title over its items side by side. */
class ItemBucketView(context: Context) : BaseDiscoverView(context) {

    val subItemAdapter = SubItemAdapter()
    private val list: RecyclerView
    /**
     * Changed only through setVerticalPosition. It stays 0 until the owner sets it, so an
     * unpositioned view reports 0.
     */
    var verticalPosition: Int = 0
        private set
    private var scrollListener: io.reactivex.functions.Consumer<in Int>? = null
    private var favoriteAdapterConsumer: Consumer<SubItemAdapter>? = null

    init {
        inflate(context, R.layout.discover_item_bucket_view, this)
        list = findViewById(R.id.bucketItems)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = subItemAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports only on reaching SCROLL_STATE_IDLE, so one fling gives a single report
                // instead of one per scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) scrollListener?.accept(verticalPosition)
            }
        })
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // A row that is neither an ItemBucket nor a BucketRow is ignored, and the previous title
        // and items stay on screen.
        val bucket: ItemBucket = when (discoverRow) {
            is ItemBucket -> discoverRow
            is BucketRow -> discoverRow.bucket
            else -> return
        }
        val title = bucket.title
        // A positive title is read as a string resource. Zero or less falls back to the bucket id,
        // and to empty text when that id is null.
        findViewById<TextView>(R.id.bucketTitle).text = if (title > 0) context.getString(title) else bucket.bucketId ?: ""
        // Read back from the TextView so the adapter holds exactly the text shown, whichever
        // branch produced it.
        subItemAdapter.title = findViewById<TextView>(R.id.bucketTitle).text.toString()
        subItemAdapter.bind(bucket.items, bucket.bucketId)
        // Runs on every bind of a favorite bucket, after the adapter already holds the new items.
        if (bucket.isFavorite) favoriteAdapterConsumer?.accept(subItemAdapter)
    }

    fun setVerticalPosition(position: Int) {
        verticalPosition = position
    }

    fun setScrollListener(listener: io.reactivex.functions.Consumer<in Int>) {
        scrollListener = listener
    }

    fun setViewPool(pool: RecyclerView.RecycledViewPool) {
        list.setRecycledViewPool(pool)
    }

    fun setItemConsumer(consumer: ItemClickListener<DiscoverItemHolder, SubItemAdapter>?) {
        subItemAdapter.itemClickListener = consumer
    }

    fun setFavoriteClickConsumer(consumer: Consumer<DiscoverItem>?) {
        subItemAdapter.favoriteClickListener = consumer
    }

    fun setFavoriteAdapterConsumer(consumer: Consumer<SubItemAdapter>?) {
        favoriteAdapterConsumer = consumer
    }
}
