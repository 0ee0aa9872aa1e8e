/*
 * Exercises MainActivity's tabs under Robolectric against a local BackendServer. It covers the
 * browse filter, a favourite shared between Discover and the favourites tab, a feed for a place
 * with no stores, and a business user's My Store page. logIn signs in one user and calls
 * TestServer.googlePlay() but sets no place, so tests that need one call pickLocation before
 * building the activity. open() switches the bottom tab and drains the main looper before
 * returning.
 */
package com.app.tgtg.activities.main

import app.gateway.local.LoginStatus
import com.app.tgtg.model.local.StoreFilter
import android.os.Looper
import app.gateway.local.AppConfig
import androidx.lifecycle.ViewModelProvider
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel
import app.ui.fade.BrowseMapFragment
import com.app.tgtg.R
import core.TestServer
import core.TestServer.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.discover.ui.DiscoverFragment
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.activities.SplashActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        server = TestServer.start()
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
        TestServer.googlePlay()
    }

    @After
    fun stop() = server.stop()

    /** The location the picker keeps for the user (default: central London). */
    private fun pickLocation(lat: Double = 51.51, lng: Double = -0.10) {
        // The id is read from AppConfig, which holds the signed-in user.
        val id = AppConfig.instance.userData.userId
        TestServer.place(id, lat, lng)
    }

    private fun open(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId switches the tab; the idle that follows lets the new fragment
        // attach.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun hideSoldOutFromTheFilterLeavesSoldOutBagsOutOfTheBrowseList() {
        // The filter is saved before the activity is built, so the first browse load already uses
        // it.
        LoginStatus.saveFilter(StoreFilter(hideSoldOut = true))
        val browse = open(R.id.item_browse).currentFragment() as BrowseMapFragment
        assertTrue(until { browse.shownStores.isNotEmpty() })
        // With the filter on, fewer than 5 stores remain, and each one shown has a positive
        // itemsAvailable (null counts as 0).
        assertTrue(browse.shownStores.size < 5)
        assertTrue(browse.shownStores.all { (it.itemsAvailable ?: 0) > 0 })
    }

    @Test
    fun discoverFeedLoadsAndAFavouriteToggledThereShowsInTheFavouritesTab() {
        pickLocation()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val discover = activity.currentFragment() as DiscoverFragment
        assertTrue(until { discover.viewModel().rows.value?.any { it is ItemBucket } == true })
        // Takes the first item of the first bucket in the loaded rows.
        val item = discover.viewModel().rows.value!!.filterIsInstance<ItemBucket>().first().items!!.first()
        discover.viewModel().toggleFavorite(item)
        // Waits for the server to store the favourite before the favourites tab is opened.
        assertTrue(until { server.state.users.values.first().favourites.isNotEmpty() })

        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_favourites
        val list = activity.findViewById<ItemListView>(R.id.itemListView)
        assertTrue(until { list.itemCount == 1 })
    }

    @Test
    fun unfavouritingTheLastFavouriteLeavesTheEmptyState() {
        val user = server.state.users.values.first()
        // The favourite is seeded on the server before the activity exists, so the favourites tab
        // loads it on first open.
        user.favourites.add(server.state.items.values.first().id)
        pickLocation()
        val activity = open(R.id.item_favourites)
        val list = activity.findViewById<ItemListView>(R.id.itemListView)
        assertTrue(until { list.itemCount == 1 })
        // ViewModelProvider over the activity returns its activity-scoped FavoriteListViewModel.
        val model = ViewModelProvider(activity)[FavoriteListViewModel::class.java]
        model.removeFavorite((list.itemAdapter.adapterItems.first() as BrowseListItem).item!!)
        // Both the list and the activity's hasFavorites flag must drop to the empty state.
        assertTrue(until { list.itemCount == 0 && !activity.hasFavorites })
        assertTrue(user.favourites.isEmpty())
    }

    @Test
    fun aPickedLocationWithNoStoresNearGivesAFeedWithoutItems() {
        pickLocation(55.6798, 12.5914) // Copenhagen: no store of the stand-in within 100 km
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val discover = activity.currentFragment() as DiscoverFragment
        // Non-null rows mean a feed load has finished, even if it has no buckets.
        assertTrue(until { discover.viewModel().rows.value != null })
        assertTrue(discover.viewModel().rows.value!!.none { it is ItemBucket })
        // The view model keeps the picked latitude, within 1e-6.
        assertEquals(55.6798, discover.viewModel().lastLocation!!.latitude, 1e-6)
    }

    @Test
    fun aBusinessUsersMyStoreTabLoadsTheStorePageTheServerNames() {
        server.state.users.values.first().isBusiness = true
        // Starts from the splash screen, whose next intent builds MainActivity with whatever the
        // splash passes on.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(MainActivity::class.java, TestServer.awaitNextActivity(splash)).setup().get()
        // The URL last loaded into the My Store fragment's WebView, read through its shadow.
        val page = shadowOf((activity.currentFragment() as FragmentMyStore).webView).lastLoadedUrl
        assertTrue(page.startsWith(server.state.baseUrl))
        // Fetches that URL from the local server over HTTP and expects the user's name in the
        // page.
        assertTrue(java.net.URL(page).readText().contains("Ann"))
    }
}
