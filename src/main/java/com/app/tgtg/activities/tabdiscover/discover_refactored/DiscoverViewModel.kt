package com.app.tgtg.activities.tabdiscover.discover_refactored

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors.AnalyticsError
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.discover.response.DiscoverItemsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverState
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import discover.DiscoverRow
import discover.CareersRow
import discover.DonationRow
import discover.RatingRow
import discover.RecommendationPreferencesRow
import app.storage.PreferencesStore
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import discover.StaticRow
import discover.SupermarketRow
import events.Event
import kotlinx.coroutines.launch

/**
 * The discover feed: loads the buckets around a location from the server and turns them into
 * feed rows; toggles favourites.
 */
class DiscoverViewModel : ViewModel() {

    /** Work to run when the feed is shown again (e.g. the impression of a tapped item). */
    var pendingRunnable: Runnable? = null

    private val rowsData = MutableLiveData<List<DiscoverRow>>()
    private val loadingData = MutableLiveData(false)
    private val errorData = MutableLiveData<Event<AnalyticsError>>()
    private val favoriteAddedData = MutableLiveData<Boolean?>()

    val rows: LiveData<List<DiscoverRow>> get() = rowsData
    val loading: LiveData<Boolean> get() = loadingData
    val errorEvent: LiveData<Event<AnalyticsError>> get() = errorData

    /** True after an item was made a favourite (the feed shows a message). */
    val favoriteAdded: LiveData<Boolean?> get() = favoriteAddedData

    var lastLocation: LatLngInfo? = null
        private set

    private val api get() = (ApiClient.instance ?: ApiClient(true, false)).apiService

    fun load(location: LatLngInfo) {
        lastLocation = location
        loadingData.value = true
        viewModelScope.launch {
            try {
                val response = api.discoverItems(
                    DiscoverItemsRequest(AppConfig.instance.userData.userId, location, DISCOVER_RADIUS_KM)
                )
                val rows = toRows(response).toMutableList()
                if (response.state == null || response.state == DiscoverState.AVAILABLE) {
                    rows.addAll(0, cardRows())
                }
                rowsData.value = rows
                lastUpdateMillis = System.currentTimeMillis()
            } catch (e: Exception) {
                errorData.value = Event(AnalyticsError.Retry { load(location) })
            } finally {
                loadingData.value = false
            }
        }
    }

    /**
     * The cards shown above the buckets: a rating card for the latest collected order not rated
     * yet (unless the user closed it), an invitation to set food preferences while personal
     * recommendations are off, and the careers card while there is a careers page and the user
     * has not closed it.
     */
    private suspend fun cardRows(): List<DiscoverRow> {
        val cards = mutableListOf<DiscoverRow>()
        if (!PreferencesStore.usersettings.getBoolean("ratingCardDismissed", false)) {
            try {
                api.getInactiveOrders(ListOrdersRequest(AppConfig.instance.userData.userId))
                    .orders
                    ?.firstOrNull { it.state == OrderState.REDEEMED && !it.isRated }
                    ?.let { cards.add(RatingRow(it)) }
            } catch (e: Exception) {
                // The feed is shown without a rating card.
            }
        }
        if (AppConfig.instance.itemPreferences?.enabled != true) {
            cards.add(RecommendationPreferencesRow())
        }
        val careersDismissed = PreferencesStore.usersettings
            .getBoolean(AppConfig.instance.userData.userId + "_careersCardDismissed", false)
        if (!AppConfig.instance.settings.careersUrl.isNullOrEmpty() && !careersDismissed) {
            cards.add(CareersRow())
        }
        return cards
    }

    /** Makes [item] a favourite, or no longer one, on the server and in the feed. */
    fun toggleFavorite(item: Item) {
        val itemId = item.information.itemId ?: return
        val favorite = !item.favorite
        viewModelScope.launch {
            try {
                api.setFavorite(itemId, SetFavoriteRequest(favorite))
                item.favorite = favorite
                favoriteAddedData.value = favorite
                rowsData.value = rowsData.value
            } catch (e: Exception) {
                errorData.value = Event(AnalyticsError.Retry { toggleFavorite(item) })
            }
        }
    }

    companion object {
        const val DISCOVER_RADIUS_KM = 30.0

        /** When the feed last loaded; 0 makes the next visit reload it. */
        @JvmStatic
        var lastUpdateMillis: Long = 0L

        /** The rows of a discover answer, in the order of its groupings. */
        fun toRows(response: DiscoverItemsResponse): List<DiscoverRow> {
            when (response.state) {
                DiscoverState.NOTHING_WITHIN_DISTANCE -> return listOf(StaticRow(R.layout.discover_nothing_within_distance_view))
                DiscoverState.NOT_LIVE_HERE -> return listOf(StaticRow(R.layout.discover_not_live_here_view))
                else -> {}
            }
            val rows = mutableListOf<DiscoverRow>()
            response.groupings.forEach { group ->
                group.bucket?.let { if (!it.items.isNullOrEmpty()) rows.add(it) }
                group.storeBucket?.let { if (!it.stores.isNullOrEmpty()) rows.add(SupermarketRow(it)) }
                group.donation?.let { rows.add(DonationRow(it)) }
                if (group.type == "WE_CARE") rows.add(StaticRow(R.layout.discover_wecare_view))
            }
            return rows
        }
    }
}
