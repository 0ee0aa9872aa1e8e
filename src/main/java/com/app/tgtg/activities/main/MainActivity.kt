/*
 * Builds the main screen: a MainView placed in mainContainer, a MainPresenter bound to that view,
 * and a fragment container whose tab showDestination swaps. destinationOf turns a selected
 * bottom-bar item into a Destination. itemIdOf turns a Destination back into a bar item, so the
 * checked item is correct even when the tab comes from an intent. Reselecting a tab, or returning
 * from certain screens, pushes a Unit through refreshSubject, and tabs receive it through
 * refreshEvents. The menu variant follows the business profile at start and then
 * MainViewModel.businessMode.
 */
package com.app.tgtg.activities.main

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.discover.ui.DiscoverFragment
import app.discover.ui.MenuFragment
import app.favorites.FavoritesFragment
import app.main.push.MainPresenter
import app.main.push.MainView
import app.ui.fade.BrowseListFragment
import app.ui.fade.BrowseMapFragment
import app.ui.fade.MapFragment
import app.storage.PreferencesStore
import app.support.Destination
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The main screen's host for a logged-in user. */
class MainActivity : BaseActivity() {

    /** The screen's view: bottom bar, banners and popups around the tab fragment. */
    lateinit var mainView: MainView
        /**
         * Set once in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
         */
        private set
    lateinit var presenter: MainPresenter
        private set

    /**
     * A PublishSubject does not replay, so a tab receives only the refreshes emitted after it
     * subscribes.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * viewModels() ties the model to this activity, so it survives configuration changes.
     */
    private val model: MainViewModel by viewModels()

    fun mainViewModel(): MainViewModel = model

    /** The tab shown now. */
    var destination: Destination = Destination.DISCOVER
        private set

    /**
     * Stays true until the favourites tab reports otherwise through setHasFavorites.
     */
    var hasFavorites = true
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mainView = MainView(this)
        findViewById<FrameLayout>(R.id.mainContainer).addView(mainView)
        presenter = MainPresenter(mainView, this)
        // A non-null order id opens that order; null opens the full order list.
        presenter.onOpenOrders = { orderId ->
            startActivity(
                if (orderId != null) Intent(this, OrderActivity::class.java).putExtra(OrderActivity.EXTRA_ORDER_ID, orderId)
                else Intent(this, OrderListView::class.java)
            )
        }
        // Business users get the menu with their store tab first (id 0).
        mainView.setBottomNavigation(if (AppConfig.instance.profile.isBusiness) 0 else 1)
        mainView.setDebugMenuVisibility(false)
        mainView.setOnNavBarItemSelectedListener { item ->
            showDestination(destinationOf(item.itemId))
            // Returning true marks the selection as handled, so the bar shows the item as checked.
            true
        }
        mainView.setOnNavBarItemReselectedListener { refresh() }
        // as? gives null when the extra is missing or is not a Destination. The start tab then
        // falls back to MY_STORE for business profiles and DISCOVER for everyone else.
        val start = intent.getSerializableExtra("DESTINATION") as? Destination
        showDestination(start ?: if (AppConfig.instance.profile.isBusiness) Destination.MY_STORE else Destination.DISCOVER)
        // Business mode swaps in the menu with the store tab (id 0).
        model.businessMode.observe(this) { business ->
            mainView.setBottomNavigation(if (business) 0 else 1)
        }
        // Runs once for each creation of the activity.
        presenter.checkPushToken()
    }

    /** The tab fragment shown now. */
    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    override fun onResume() {
        super.onResume()
        mainView.onResume()
        // Alerts are reloaded on every resume, for the location that is selected at that moment.
        presenter.loadAlerts(LocationPrompter.getInstance(this).selectedLocation())
    }

    override fun onNewIntent(intent: Intent) {
        // Only the DESTINATION extra is read. The activity's own intent is not replaced, so
        // getIntent() still returns the first one.
        super.onNewIntent(intent)
        (intent.getSerializableExtra("DESTINATION") as? Destination)?.let { showDestination(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from an item (701), the preferences (656) or contact us (1000): the tabs reload.
        if (requestCode == 701 || requestCode == 656 || requestCode == 1000) {
            // resultCode is not checked, so the tabs reload whether the returning screen finished
            // with OK or was cancelled.
            refresh()
        }
    }

    /** The bottom bar, for the height the tabs keep free. */
    fun getBottomNavigation(): MainView = mainView

    /** Emits each time the tabs should reload their content. */
    fun refreshEvents(): Observable<Unit> = refreshSubject

    fun refresh() {
        // Emits one Unit. If no tab is subscribed, nothing happens.
        refreshSubject.onNext(Unit)
    }

    /** Told by the favourites tab whether the user has any favourites left. */
    fun setHasFavorites(hasFavorites: Boolean) {
        this.hasFavorites = hasFavorites
        // Only false changes the icon; true leaves it as it is.
        if (!hasFavorites) {
            mainView.updateFavoritesIcon(false)
        }
    }

    fun showDestination(destination: Destination) {
        // A new fragment is built on every call, even for the tab already shown, so the old
        // fragment's state is lost.
        val fragment: Fragment = when (destination) {
            Destination.MY_STORE -> FragmentMyStore.newInstance(AppConfig.instance.profile.myStoreUrl)
            Destination.FAVORITES -> FavoritesFragment()
            Destination.MORE -> MenuFragment()
            Destination.LIST -> BrowseListFragment()
            // Without Google Play the browse map is Huawei's.
            Destination.BROWSE, Destination.MAP ->
                if (PreferencesStore.appsettings.getBoolean("_googlePlayAvailable", false)) BrowseMapFragment() else MapFragment()
            else -> DiscoverFragment()
        }
        // The destination and the checked bar item are updated before the fragment transaction
        // runs.
        this.destination = destination
        presenter.onDestinationShown(destination)
        mainView.setBottomNavItemChecked(itemIdOf(destination), true)
        // commitNowAllowingStateLoss runs the transaction at once, so currentFragment() returns
        // the new tab right after this call. It also works after the state has been saved, but
        // then the change may not be restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commitNowAllowingStateLoss()
    }

    /**
     * Unknown ids, item_discover included, fall back to DISCOVER. This mapping never returns LIST
     * or MAP.
     */
    private fun destinationOf(itemId: Int): Destination = when (itemId) {
        R.id.item_mystore -> Destination.MY_STORE
        R.id.item_browse -> Destination.BROWSE
        R.id.item_favourites -> Destination.FAVORITES
        R.id.item_more -> Destination.MORE
        else -> Destination.DISCOVER
    }

    private fun itemIdOf(destination: Destination): Int = when (destination) {
        Destination.MY_STORE -> R.id.item_mystore
        // LIST and MAP have no bar item of their own, so the browse item stays checked while
        // either is shown.
        Destination.BROWSE, Destination.LIST, Destination.MAP -> R.id.item_browse
        Destination.FAVORITES -> R.id.item_favourites
        Destination.MORE -> R.id.item_more
        else -> R.id.item_discover
    }
}
