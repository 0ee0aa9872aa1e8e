package com.app.tgtg.activities.itemview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.network.api.ApiService
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch

/**
 * The item screen's data: the item (extra "item_id"), in-stock bags nearby, the favourite flag
 * and the screen's small state (fomo banner shown, checkout pending, deep link parameters).
 */
class ItemViewModel(@JvmField val savedStateHandle: SavedStateHandle) : ViewModel() {

    /** Parameters of the deep link that opened the screen, if any ("deeplink_id", ...). */
    class DeeplinkParams(@JvmField val params: Map<String, Any?>)

    @JvmField
    val item = MutableLiveData<Item>()

    /** The same item under the name other screens use. */
    @JvmField
    val itemLiveData: MutableLiveData<Item> = item

    @JvmField
    val loading = MutableLiveData(false)

    @JvmField
    val nearbyItems = MutableLiveData<List<Item>>()

    /** False when the item could not be loaded (the screen closes); the new flag after a favourite toggle. */
    @JvmField
    val itemLoaded = MutableLiveData<Boolean>()

    @JvmField
    val favoriteChanged = MutableLiveData<Boolean>()

    /** True once the first layout pass is done, so the bottom bar can be placed. */
    @JvmField
    val layoutReady = MutableLiveData<Boolean>()

    @JvmField
    val deeplinkParams = DeeplinkParams(
        savedStateHandle.keys().associateWith { savedStateHandle.get<Any?>(it) }
    )

    /** Where the screen's events are recorded. */
    val analytics = app.tracking.Analytics

    var isInStock = false
    var isFomoShown = false
    var pendingCheckout = false

    private fun api(): ApiService =
        (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    fun itemId(): String? = savedStateHandle.get<String>("item_id") ?: item.value?.information?.itemId

    fun refresh() {
        val id = itemId() ?: return
        loading.value = true
        viewModelScope.launch {
            runCatching { api().getItem(id, ItemRequest(AppConfig.instance.userData.userId)) }
                .onSuccess { item.value = it }
                .onFailure { itemLoaded.value = false }
            loading.value = false
            item.value?.pickupLocation?.latLngInfo?.let { loadNearby(it) }
        }
    }

    private fun loadNearby(origin: com.app.tgtg.model.remote.item.LatLngInfo) {
        viewModelScope.launch {
            val request = ListItemRequest.Builder()
                .setUserId(AppConfig.instance.userData.userId)
                .setLocation(origin)
                .setRadius(NEARBY_RADIUS_KM)
                .setWithStockOnly(true)
                .setPage(1)
                .setPageSize(10)
                .build()
            val shown = itemId()
            nearbyItems.value = runCatching { api().listItems(request).items.orEmpty() }
                .getOrDefault(emptyList())
                .filter { it.information.itemId != shown }
        }
    }

    /** Turns the shown item's favourite flag over, on the server and on the screen. */
    fun toggleFavorite() {
        val current = item.value ?: return
        val id = current.information.itemId ?: return
        val wanted = !current.favorite
        viewModelScope.launch {
            if (runCatching { api().setFavorite(id, SetFavoriteRequest(wanted)) }.isSuccess) {
                current.updateFavorite(wanted)
                favoriteChanged.value = wanted
            }
        }
    }

    /** Turns a nearby bag's favourite flag over. */
    suspend fun onNearbyFavorite(nearby: Item) {
        val id = nearby.information.itemId ?: return
        val wanted = !nearby.favorite
        if (runCatching { api().setFavorite(id, SetFavoriteRequest(wanted)) }.isSuccess) {
            nearby.updateFavorite(wanted)
            nearbyItems.value = nearbyItems.value
        }
    }

    companion object {
        const val NEARBY_RADIUS_KM = 2.0
    }
}
