/*
 * Fetches one page of nearby stores as soon as the activity is created. A single ListItemRequest
 * asks for the first 20 in-stock items within RADIUS_KM of the given point. The result is posted
 * to stores, which the observer registered just before renders.
 */
package com.app.tgtg.activities.orderview

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.observers.ObserverDispatcher
import app.upsell.UpsellAdapter
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch

/**
 * After a purchase: other stores with bags left near the pickup location (extras "latitude",
 * "longitude"). The list is rendered by ObserverDispatcher kind 11.
 */
class UpsellStoresActivity : BaseActivity() {

    @JvmField
    val adapter = UpsellAdapter()

    val stores = MutableLiveData<List<Item>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upsell_stores_view)
        stores.observe(this, ObserverDispatcher(this, 11))
        // Missing latitude or longitude extras default to 0.0, so the search then centres on
        // latitude 0, longitude 0.
        val request = ListItemRequest.Builder()
            .setUserId(AppConfig.instance.userData.userId)
            .setLocation(LatLngInfo(intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0)))
            .setRadius(RADIUS_KM)
            .setWithStockOnly(true)
            .setPage(1)
            .setPageSize(20)
            .build()
        lifecycleScope.launch {
            // Any failure, including building the client, is caught here and shows as an empty
            // list. lifecycleScope drops the request when the activity is destroyed.
            stores.value = runCatching {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.listItems(request).items.orEmpty()
            }.getOrDefault(emptyList())
        }
    }

    companion object {
        const val REQUEST_CODE = 704
        const val RADIUS_KM = 3.0
    }
}
