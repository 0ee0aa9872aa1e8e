package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.support.TokenUtil
import app.support.isHttpStatus
import app.support.logNonFatal
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch

/**
 * Pages through the "we care" items around a location (pages start at 1): each loaded page is
 * posted to [newFoodItems]; [loader] is true while a page loads.
 */
class WeCareViewModel : ViewModel() {

    val newFoodItems = MutableLiveData<List<Item>>()
    val loader = MutableLiveData<Boolean>()

    /** How many items the last page held (0 before the first and after an empty or failed one). */
    var lastPageItemCount: Int = 0
        private set

    fun loadList(location: LatLngInfo?, page: Int) {
        // One page at a time: a request while one runs is dropped.
        if (loader.value == true) return
        loader.value = true
        viewModelScope.launch {
            try {
                val request = ListItemRequest(AppConfig.instance.userData.userId, location, RADIUS_KM, page = page, pageSize = PAGE_SIZE, weCareOnly = true)
                TokenUtil.validateToken()
                val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
                val items = try {
                    api.listItems(request).items.orEmpty()
                } catch (e: Exception) {
                    if (e.isHttpStatus(401) && TokenUtil.refreshToken()) api.listItems(request).items.orEmpty() else throw e
                }
                lastPageItemCount = items.size
                newFoodItems.value = items
            } catch (e: Exception) {
                lastPageItemCount = 0
                logNonFatal(e)
            } finally {
                loader.value = false
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
        const val RADIUS_KM = 30.0
    }
}
