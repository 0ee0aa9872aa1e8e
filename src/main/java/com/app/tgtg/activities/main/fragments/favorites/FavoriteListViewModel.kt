/*
 * Loads favourites one page at a time in viewModelScope. Pages build up in loaded so that a
 * running count can be reported, but favorites publishes only the newest page, so the observer
 * must append it. Removals, empty results and errors are sent once each, wrapped in Event, and an
 * error carries a retry of the call that failed.
 */
package com.app.tgtg.activities.main.fragments.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors.AnalyticsError
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import events.Event
import kotlinx.coroutines.launch

/**
 * The user's favourite items, loaded page by page around a location. Removing a favourite tells
 * the server and the list.
 */
class FavoriteListViewModel : ViewModel() {

    /**
     * Private and mutable; the public getters expose it only as read-only LiveData.
     */
    private val count = MutableLiveData<Int>()
    private val items = MutableLiveData<List<Item>>()
    private val removed = MutableLiveData<Event<Item>>()
    private val empty = MutableLiveData<Event<Boolean>>()
    private val error = MutableLiveData<Event<AnalyticsError>>()
    private val isRefreshing = MutableLiveData(false)

    /** Every favourite loaded so far, in page order. */
    private val loaded = mutableListOf<Item>()

    /** The page that [favorites] last delivered. */
    var lastPage: Int = 0
        private set

    fun favoritesCount(): LiveData<Int> = count

    val favorites: LiveData<List<Item>> get() = items
    val removedFavorite: LiveData<Event<Item>> get() = removed
    val emptyEvent: LiveData<Event<Boolean>> get() = empty
    val errorEvent: LiveData<Event<AnalyticsError>> get() = error
    val refreshing: LiveData<Boolean> get() = isRefreshing

    /**
     * While ApiClient.instance is null, each access builds a new client and does not store it.
     */
    private val api get() = (ApiClient.instance ?: ApiClient(true, false)).apiService

    fun loadFavorites(page: Int, location: LatLngInfo) {
        // The refresh indicator shows only for page 1; later pages load without it.
        isRefreshing.value = page == 1
        viewModelScope.launch {
            try {
                val request = ListItemRequest(
                    userId = AppConfig.instance.userData.userId,
                    origin = location,
                    radius = FAVORITES_RADIUS_KM,
                    page = page,
                    pageSize = ItemListView.PAGE_SIZE,
                    favoritesOnly = true
                )
                val result = (api.listItems(request).items ?: emptyList()).filter { it.favorite }
                // Page 1 starts over. For example, 20 items on page 1 and then 5 on page 2 give a
                // count of 25, while favorites emits only the 5.
                if (page == 1) loaded.clear()
                loaded.addAll(result)
                lastPage = page
                count.value = loaded.size
                items.value = result
                // An empty event is sent only when page 1 comes back empty.
                if (page == 1 && result.isEmpty()) {
                    empty.value = Event(true)
                }
            } catch (e: Exception) {
                // Any exception becomes a retry that repeats the same page and location.
                error.value = Event(AnalyticsError.Retry { loadFavorites(page, location) })
            } finally {
                // Runs after both success and failure, so the indicator never stays on.
                isRefreshing.value = false
            }
        }
    }

    /** Un-favourites [item] on the server, then drops it from the list. */
    fun removeFavorite(item: Item) {
        val itemId = item.information.itemId ?: return
        viewModelScope.launch {
            try {
                // The local state changes only if this call returns without throwing.
                api.setFavorite(itemId, SetFavoriteRequest(false))
                item.favorite = false
                // Every loaded entry with this id is removed. favorites is not emitted again; the
                // removed event tells the UI which item to drop.
                loaded.removeAll { it.information.itemId == itemId }
                count.value = loaded.size
                removed.value = Event(item)
            } catch (e: Exception) {
                error.value = Event(AnalyticsError.Retry { removeFavorite(item) })
            }
        }
    }

    companion object {
        /** Favourites are shown wherever they are: the radius spans the globe. */
        const val FAVORITES_RADIUS_KM = 20000.0
    }
}
