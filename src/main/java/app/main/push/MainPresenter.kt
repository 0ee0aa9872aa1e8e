package app.main.push

import app.callbacks2.DialogActionClickListener
import app.gateway.local.AppConfig
import app.gateway.local.fetchFirebaseTokenCoroutine
import app.network.api.ApiClient
import app.storage.PreferencesStore
import app.support.Destination
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Presenter of the main screen: hands itself to its [view], registers the device's push token
 * with the server when it changed, keeps the store filter the browse tab applies, and shows the
 * banners and popups the user's orders and vouchers call for.
 */
class MainPresenter(
    private val view: MainViewContract,
    private val scope: CoroutineScope
) : app.drarefen.DrareFenListener {
    /** The push provider's token and its registration on the server. */
    class PushRepository {
        suspend fun getToken(): String? = fetchFirebaseTokenCoroutine().ifEmpty { null }

        suspend fun registerToken(token: String): Response<ResponseBody> =
            (ApiClient.instance ?: ApiClient(true, false)).apiService.savePushToken(PushToken(token))
    }

    /** The last push token the server accepted, kept in the app settings. */
    class TokenStorage {
        fun getSavedToken(): String = PreferencesStore.appsettings.getString(KEY_PUSH_TOKEN, "") ?: ""

        fun saveToken(token: String) {
            PreferencesStore.appsettings.edit().putString(KEY_PUSH_TOKEN, token).apply()
        }
    }

    val pushRepository = PushRepository()
    val storage = TokenStorage()

    /** The filter last applied from the main screen; null until one is applied. */
    var storeFilter: StoreFilter? = null
        private set

    var onFilterApplied: ((StoreFilter) -> Unit)? = null

    init {
        view.setPresenter(this)
    }

    fun checkPushToken() {
        scope.launch { CheckPushTokenContinuation(this@MainPresenter)() }
    }

    fun applyFilter(storeFilter: StoreFilter) {
        this.storeFilter = storeFilter
        onFilterApplied?.invoke(storeFilter)
    }

    /** Prompts still to show over the main screen, by name (e.g. "PHONE_PROMPT"), in order. */
    @JvmField
    val pendingPrompts: MutableList<String> = ArrayList()

    /** Shows the named prompt. */
    var onShowPrompt: ((String) -> Unit)? = null

    /**
     * A prompt was closed. A skipped prompt stays pending for a later visit; after an accepted
     * one, the next pending prompt shows.
     */
    override fun onPromptClosed(accepted: Boolean) {
        if (accepted) pendingPrompts.firstOrNull()?.let { onShowPrompt?.invoke(it) }
    }

    /** Opens the order with the given id, or the list of the user's orders when null. */
    var onOpenOrders: ((String?) -> Unit)? = null

    /** The order ids (or the voucher id) the banner shows; null while it shows none. */
    private var bannerKey: String? = null
    private var favoritesTooltipShown = false

    /** The browse tab's icon and title name the browse view shown: the list or the map. */
    fun onDestinationShown(destination: Destination) {
        view.updateBrowseTab(destination == Destination.LIST, destination == Destination.BROWSE || destination == Destination.MAP)
    }

    /**
     * Loads the user's active orders and vouchers and shows what they call for: a banner for the
     * orders to collect (else for a voucher with bags left), a popup for the orders whose state
     * changed since the app last saw them, and, once, the tooltip when favourites near [location]
     * have bags for sale.
     */
    fun loadAlerts(location: LatLngInfo?) {
        scope.launch {
            val userId = AppConfig.instance.userData.userId
            val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
            val orders = runCatching { api.getActiveOrders(ListActiveOrdersRequest(userId)).orders.orEmpty() }.getOrNull() ?: return@launch
            val vouchers = runCatching { api.listVouchers(VoucherListRequest(userId)).vouchers.orEmpty() }.getOrDefault(emptyList())
            showBanner(
                orders.filter { it.state == OrderState.ACTIVE && it.pickupInterval?.intervalStart != null && it.pickupInterval.intervalEnd != null },
                vouchers.firstOrNull { it.state == VoucherState.ACTIVE && it.itemsLeft > 0 }
            )
            val changed = orders.filter { it.hasCollectionStateChanged || it.hasCollectionTimeChanged }
            if (changed.isNotEmpty()) view.showOrderChangedPopup(changed, { onOpenOrders?.invoke(null) }, {})
            if (!favoritesTooltipShown) {
                val request = ListItemRequest(userId, location, FavoriteListViewModel.FAVORITES_RADIUS_KM, withStockOnly = true, pageSize = 1, favoritesOnly = true)
                if (runCatching { api.listItems(request).items }.getOrNull().orEmpty().isNotEmpty()) {
                    favoritesTooltipShown = view.showFavoritesTooltip()
                }
            }
        }
    }

    /**
     * One order: its countdown banner, a tap opens it. Several: one banner until ten minutes after
     * the last pickup begins, a tap opens the list. Else a voucher's banner, a tap explains it and
     * puts the banner away. A banner no longer called for goes.
     */
    private fun showBanner(orders: List<Order>, voucher: VoucherDetails?) {
        val key = orders.joinToString(",") { it.orderId }.ifEmpty { voucher?.id }
        if (key == bannerKey) return
        bannerKey = key
        val logo = { order: Order -> order.storeLogo?.currentUrl.orEmpty() }
        when {
            orders.size == 1 -> orders[0].let { order ->
                view.showCollectionCountdownBanner(
                    R.string.banner_your_order, order.pickupInterval!!.intervalStart!!, order.pickupInterval.intervalEnd!!,
                    true, false, logo(order)
                ) { onOpenOrders?.invoke(order.orderId) }
            }
            orders.size > 1 -> view.showMultipleAlertBanner(
                R.string.banner_your_orders, R.string.banner_tap_to_get_order_plural,
                orders.maxOf { it.pickupInterval!!.intervalStart!! }, true, false, logo(orders[0]), logo(orders[1])
            ) { onOpenOrders?.invoke(null) }
            voucher != null -> view.showVoucherBanner(voucher.name.orEmpty(), voucher.shortDescription.orEmpty()) {
                view.showInfoDialog(R.string.active_voucher_popup_title, R.string.active_voucher_popup_description, android.R.string.ok) {
                    DialogActionClickListener(view, 3).onClick(null)
                }
            }
            else -> view.hideAlertBanner(true)
        }
    }

    companion object {
        const val KEY_PUSH_TOKEN = "savedPushToken"
    }
}
