/*
 * Loads the discover answer for the user's current location and keeps only the grouping whose
 * bucket id equals the intent's bucketId, binding its items to the list. Favourite taps change the
 * server first and the local item only afterwards. Both the load and favourite toggling use
 * BaseActivity's launch and the same lazily resolved API service.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import android.os.Bundle
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.discover.BrowseBucketsFavoriteAdded
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.customview.MessageBarView
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import discoverlist.SubItemAdapter
import kotlinx.coroutines.launch

/**
 * "See all" of one discover bucket (extra "bucketId"): every item of the bucket in one list. The
 * heart toggles a favourite; a new favourite is told in the message bar.
 */
class BrowseBuckets : BaseActivity() {

    /**
     * Created with the activity so the favourite listener can be attached before load binds any
     * items.
     */
    val adapter = SubItemAdapter()
    var messageBarView: MessageBarView? = null
        private set
    var bucketId: String? = null
        private set

    /**
     * Uses the shared client when there is one; otherwise a new client is made on each access and
     * is not stored.
     */
    private val api get() = (ApiClient.instance ?: ApiClient(true, false)).apiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_buckets)
        bucketId = intent.getStringExtra("bucketId")
        messageBarView = findViewById(R.id.messageBar)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title") ?: getString(R.string.browse_buckets_title)
        findViewById<RecyclerView>(R.id.itemList).apply {
            layoutManager = LinearLayoutManager(this@BrowseBuckets)
            adapter = this@BrowseBuckets.adapter
        }
        val onFavoriteChanged = BrowseBucketsFavoriteAdded(this)
        // Only Item instances with an itemId can be toggled; any other DiscoverItem tap is
        // ignored.
        adapter.favoriteClickListener = Consumer<DiscoverItem> { discoverItem ->
            val item = discoverItem as? Item ?: return@Consumer
            val itemId = item.information.itemId ?: return@Consumer
            // The new state is worked out before the request, but item.favorite changes only after
            // the server accepts it.
            val favorite = !item.favorite
            launch {
                try {
                    api.setFavorite(itemId, SetFavoriteRequest(favorite))
                    item.favorite = favorite
                    // Redraws every row, because the adapter's position of the item is not known
                    // here.
                    adapter.notifyDataSetChanged()
                    // Runs after every successful change, whether the item was added or removed as
                    // a favourite.
                    onFavoriteChanged(item)
                } catch (e: Exception) {
                    // The heart keeps its state.
                }
            }
        }
        load()
    }

    private fun load() {
        launch {
            try {
                val location = LocationPrompter.getInstance(this@BrowseBuckets).fetchLocation()
                // The 30.0 radius is the same value as DiscoverViewModel.DISCOVER_RADIUS_KM.
                val response = api.discoverItems(DiscoverItemsRequest(AppConfig.instance.userData.userId, location, 30.0))
                // Groupings without a bucket are skipped and the first matching id wins; with no
                // match, bucket is null.
                val bucket = response.groupings.mapNotNull { it.bucket }.firstOrNull { it.bucketId == bucketId }
                // When no bucket matched, null items are bound; a failure binds an empty list
                // instead.
                adapter.bind(bucket?.items, bucketId)
            } catch (e: Exception) {
                adapter.bind(emptyList(), bucketId)
            }
        }
    }
}
