package app.hiddenstores

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.network.api.ApiClient
import app.support.TokenUtil
import app.support.isHttpStatus
import app.support.logNonFatal
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch

/**
 * The hidden stores the user unlocked, as the bags they offer near the user (the server's "Unlocked"
 * discover bucket). [filterState] is the edit mode (0 viewing, 1 editing: stores can be removed);
 * [listState] is what the screen shows (0 the list with the edit icon, 1 the list with the done
 * icon, 2 the empty state).
 */
class HiddenStoresViewModel(application: Application) : AndroidViewModel(application) {

    val hiddenStores = MutableLiveData<List<Item>>()
    private val filter = MutableLiveData(0)
    private val list = MutableLiveData<Int>()

    fun filterState(): MutableLiveData<Int> = filter

    fun listState(): MutableLiveData<Int> = list

    private val api get() = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    private suspend fun <T> call(block: suspend () -> T): T {
        TokenUtil.validateToken()
        return try {
            block()
        } catch (e: Exception) {
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) block() else throw e
        }
    }

    fun loadHiddenStores() {
        viewModelScope.launch {
            val origin = runCatching { LocationPrompter.getInstance(getApplication()).fetchLocation() }.getOrNull()
            try {
                val response = call {
                    api.discoverItems(DiscoverItemsRequest(AppConfig.instance.userData.userId, origin, RADIUS_KM))
                }
                hiddenStores.value = response.groupings
                    .mapNotNull { it.bucket }
                    .firstOrNull { it.bucketId == UNLOCKED_BUCKET }
                    ?.items.orEmpty()
            } catch (e: Exception) {
                logNonFatal(e)
                hiddenStores.value = emptyList()
            }
        }
    }

    /** Hides [item]'s store again; the list is then reloaded. */
    fun removeHiddenStore(item: Item) {
        viewModelScope.launch {
            try {
                call { api.removeHiddenStore(RemoveHiddenStoreRequest(item.store.store_id)) }
            } catch (e: Exception) {
                logNonFatal(e)
            }
            loadHiddenStores()
        }
    }

    companion object {
        const val UNLOCKED_BUCKET = "Unlocked"
        const val RADIUS_KM = 30.0
    }
}
