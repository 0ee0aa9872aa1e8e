package com.app.tgtg.activities.orderview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.ApiClient
import app.network.api.ApiService
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch

/**
 * The order screen's data: the order (reloaded on demand, after redeeming and after answering
 * the "did you collect?" question), the loading flag, and the in-stock stores near the pickup.
 */
class OrderViewModel : ViewModel() {

    /** The order as last loaded; a failed first load delivers null. */
    class OrderLiveData : MutableLiveData<Order?>() {
        fun currentValue(): Order? = value
    }

    private val order = OrderLiveData()
    val loading = MutableLiveData(false)
    val nearbyItems = MutableLiveData<List<Item>>()
    var orderId: String? = null

    /**
     * Set when the server did not take a redeem or a not-collected answer: the screen says so and
     * the swipe can be tried again (the reloaded order asks its question again).
     */
    val redeemFailed = MutableLiveData(false)

    fun orderData(): OrderLiveData = order

    private fun api(): ApiService =
        (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    fun refresh() {
        val id = orderId
        if (id == null) {
            order.value = null
            return
        }
        loading.value = true
        viewModelScope.launch {
            val loaded = runCatching { api().getOrder(id).order }.getOrNull()
            order.value = loaded ?: order.value
            loading.value = false
        }
    }

    fun redeem() {
        val id = orderId ?: return
        viewModelScope.launch {
            runCatching { api().redeemOrder(id) }.onFailure { redeemFailed.value = true }
            refresh()
        }
    }

    fun markNotCollected() {
        val id = orderId ?: return
        viewModelScope.launch {
            runCatching { api().markOrderNotCollected(id) }.onFailure { redeemFailed.value = true }
            refresh()
        }
    }

    fun loadNearbyItems(request: ListItemRequest) {
        viewModelScope.launch {
            nearbyItems.value = runCatching { api().listItems(request).items.orEmpty() }.getOrDefault(emptyList())
        }
    }
}
