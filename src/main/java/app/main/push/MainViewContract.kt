/*
 * Lists the calls a MainPresenter makes on the main screen. The presenter hands itself over with
 * setPresenter and supplies the bottom-bar and drawer handlers, so the view only draws. Most
 * display calls take resource ids or strings, plus lambdas that the view runs on a tap or a close,
 * which is how answers get back to the presenter.
 */
package app.main.push

import android.view.View
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Order
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

/** What the main screen's presenter asks of its view (MainView). */
interface MainViewContract {
    fun applyTypefaceToMenu(fontRes: Int)
    fun setPresenter(presenter: MainPresenter)
    fun recreateActivity()
    /**
     * The bottom bar takes two separate listeners: selected fires when the tab changes, and
     * reselected fires when the current tab is tapped again.
     */
    fun setOnNavBarItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener)
    fun setOnNavBarItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener)
    fun setDrawerItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener)
    fun setDebugMenuVisibility(visible: Boolean)
    fun setBottomNavigation(id: Int)
    fun isLoaderVisible(): Boolean
    fun setBottomNavItemChecked(itemId: Int, checked: Boolean)
    fun applyStoreFilter(storeFilter: StoreFilter)
    fun showInfoDialog(title: Int, text: Int, postiveButtonText: Int, postiveButtonClick: () -> Unit)
    /**
     * onOpenCollection and onDismiss are the caller's follow-ups. PopupDismissListener in this
     * package is a PopupWindow.OnDismissListener that only runs such an onDismiss.
     */
    fun showOrderChangedPopup(orders: List<Order>, onOpenCollection: () -> Unit, onDismiss: () -> Unit)
    fun showMessageBar(titleRes: Int, messageRes: Int)
    fun updateBrowseTab(useSearchIcon: Boolean, useMapIcon: Boolean)
    fun hideAlertBanner(animate: Boolean)
    fun adjustPopupHeight()
    fun showVoucherBanner(title: String, subtext: String, onBannerClick: (View) -> Unit)
    /**
     * Unlike showVoucherBanner, title and subtext are Int here, and the banner also takes two logo
     * URLs and the interval start as a string; onBannerClick gets the tapped view.
     */
    fun showMultipleAlertBanner(
        title: Int, subtext: Int, intervalStart: String, dropShadow: Boolean, isVoucher: Boolean,
        logoUrl: String, secondLogoUrl: String, onBannerClick: (View) -> Unit
    )
    fun hidePopups()
    fun onInstallStateUpdated(state: Any)
    fun updateFavoritesIcon(hasNew: Boolean)
    fun showCollectionCountdownBanner(
        requestId: Int, alertTime: String, canCollectUntil: String, withDropShadow: Boolean,
        isVoucher: Boolean, logoUrl: String, onClick: (View) -> Unit
    )
    fun showToast(message: String)
    fun showFavoritesTooltip(): Boolean
    fun hideFavoritesTooltip()
    fun hideMoreMenuTooltip()
}
