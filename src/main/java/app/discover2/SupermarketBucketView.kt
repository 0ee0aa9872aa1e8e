/*
 * Shows a supermarket bucket as a title above a horizontal RecyclerView of stores backed by
 * storeAdapter. setDiscoverRow accepts only a SupermarketRow, resolves its title and binds the
 * stores with that title. setItemConsumer routes store taps to the adapter, and setViewPool lets
 * several bucket views share recycled item views.
 */
package app.discover2

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import discover.DiscoverBucket
import discover.DiscoverRow
import discover.SupermarketRow
import discoverlist.StoreItemHolder
import listeners.ItemClickListener

/** A row of supermarket stores side by side; tapping one shows its details. */
class SupermarketBucketView(context: Context) : BaseDiscoverView(context) {

    val storeAdapter = StoreItemHolder()
    private val list: RecyclerView

    init {
        inflate(context, R.layout.discover_supermarket_bucket_view, this)
        list = findViewById(R.id.bucketItems)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = storeAdapter
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Any other row type returns early, and the previously bound title and stores stay on
        // screen.
        val bucket = (discoverRow as? SupermarketRow)?.bucket ?: return
        val titleRes = DiscoverBucket.findTitleRes(bucket.bucketId)
        // A positive resource from findTitleRes is used; zero or less falls back to the generic
        // supermarket bucket title.
        val title = if (titleRes > 0) context.getString(titleRes) else context.getString(R.string.discover_bucket_supermarket)
        findViewById<TextView>(R.id.bucketTitle).text = title
        // The adapter receives the same resolved title that the header shows.
        storeAdapter.bind(bucket.stores, title)
    }

    fun setViewPool(pool: RecyclerView.RecycledViewPool) {
        list.setRecycledViewPool(pool)
    }

    fun setItemConsumer(consumer: ItemClickListener<StoreInformation, StoreItemHolder>?) {
        storeAdapter.storeClickListener = consumer
    }
}
