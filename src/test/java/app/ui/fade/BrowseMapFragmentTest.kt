/*
 * Exercises the browse tab's map in MainActivity under Robolectric, against a local BackendServer
 * with a logged-in user. Most tests mark Google Play available and get BrowseMapFragment. Two
 * tests clear the _googlePlayAvailable flag and get the Huawei MapFragment instead. Each test
 * waits through TestServer.until for the five visible stores to load, then drives the map and its
 * header: gestures, marker taps, the radius dialog, the filter screen and the location picker.
 * Screens started for a result are built from the captured intent, their result is handed back to
 * MainActivity by hand, and then the shown stores, markers and camera are checked.
 */
package app.ui.fade

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.locationpicker.LocationPickerView
import app.storage.PreferencesStore
import category.ItemCategory
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.app.tgtg.activities.filter.FilterActivity
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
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

@RunWith(RobolectricTestRunner::class)
class BrowseMapFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        server = TestServer.start()
        TestServer.logIn(server)
        TestServer.googlePlay()
    }

    @After
    fun stop() = server.stop()

    /**
     * Sends one touch event at view coordinates, with both down time and event time set to now. A
     * DOWN then UP at one point reads as a tap; DOWN, MOVE and UP read as a drag.
     */
    private fun touch(view: android.view.View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun storesBecomeClusteredMarkersThatADragPutsAwayATapBringsBackAndCenterOnMeFinds() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        val browse = activity.currentFragment() as BrowseMapFragment
        // The location header is visible once the fragment has faded it in.
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.locationLayout).visibility) // faded in
        // Each visible store of the stand-in gets a marker and goes to the clusters, which draw them.
        assertTrue(until { browse.markerDataSet.size == 5 })
        val clusters = browse.clusterManager!!
        assertTrue(until { clusters.algorithm.items.size == 5 })
        // The cluster manager holds all five stores. It may draw them as single markers or as
        // cluster markers, so either collection may be the non-empty one.
        assertTrue(until { clusters.markerCollection.markers.isNotEmpty() || clusters.clusterMarkerCollection.markers.isNotEmpty() })
        // The starting camera target, about latitude 51.51, is the reference point for the drag
        // check.
        val home = browse.map!!.cameraPosition.target
        assertEquals(51.51, home.latitude, 0.01)

        // A finger drags the map away: the header is put away and the camera follows.
        val mapView = browse.mapView!!
        // The finger moves 200 px right and 300 px down. The map content follows the finger, which
        // moves the camera north, so the target's latitude rises.
        touch(mapView, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(mapView, MotionEvent.ACTION_MOVE, 300f, 400f)
        touch(mapView, MotionEvent.ACTION_UP, 300f, 400f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, browse.viewModel.headerHidden.value)
        // The target must end at least 0.01 degrees north of where it started.
        assertTrue(browse.map!!.cameraPosition.target.latitude > home.latitude + 0.01)

        // A tapped store brings the header back.
        val camden = browse.map!!.projection.toScreenLocation(LatLng(51.5390, -0.1426))
        touch(mapView, MotionEvent.ACTION_DOWN, camden.x.toFloat(), camden.y.toFloat())
        touch(mapView, MotionEvent.ACTION_UP, camden.x.toFloat(), camden.y.toFloat())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, browse.viewModel.headerHidden.value)
        // The tapped marker becomes the selected one, titled with the store's name.
        assertEquals("Green Basket", browse.selectedMarker!!.title)

        activity.findViewById<ImageButton>(R.id.btnCenterOnMe).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Center on me returns the camera to the user's location of 51.51, -0.10 within 1e-6.
        assertEquals(51.51, browse.map!!.cameraPosition.target.latitude, 1e-6)
        assertEquals(-0.10, browse.map!!.cameraPosition.target.longitude, 1e-6)
    }

    @Test
    fun aFoodTypeChosenOnTheFilterScreenLeavesOnlyThoseStores() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        val browse = activity.currentFragment() as BrowseMapFragment
        assertTrue(until { browse.markerDataSet.size == 5 })

        activity.findViewById<android.view.View>(R.id.btnFilter).performClick()
        // The filter screen is started for a result. The captured request provides both the intent
        // to build it from and the intent to answer.
        val request = shadowOf(activity).nextStartedActivityForResult
        val filter = Robolectric.buildActivity(FilterActivity::class.java, request.intent).setup().get()
        filter.bread.performClick()
        filter.findViewById<android.view.View>(R.id.btnPositive).performClick()
        // The result carries an empty Intent, so the chosen category must reach the map through
        // filterStorage, as the last assertion confirms.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())

        // Only the bakery's two bags are baked goods.
        assertTrue(until { browse.shownStores.size == 2 })
        assertTrue(browse.shownStores.all { it.information.itemCategory == ItemCategory.BAKED_GOODS.name })
        // The saved filter holds exactly one category, baked goods.
        assertEquals(setOf(ItemCategory.BAKED_GOODS), app.gateway.local.LoginStatus.filterStorage.load().categories)
    }

    @Test
    fun theHeaderChangesTheRadiusAndThePlaceForTheStoresAndTheFeed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        val browse = activity.currentFragment() as BrowseMapFragment
        assertTrue(until { browse.shownStores.size == 5 })

        // The smallest radius leaves the Camden store (4.3 km away) out.
        activity.findViewById<View>(R.id.tvChooseRadius).performClick()
        (ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.distanceList)).getChildAt(0).performClick()
        // Lets main-thread work delayed by up to 300 ms run after the dialog choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(until { browse.shownStores.size == 4 })
        // The smallest radius is stored as a value between 3.0 and 3.3, which is below Camden's
        // 4.3 km.
        assertTrue(PreferencesStore.selectedRadius() in 3.0..3.3)
        assertTrue(activity.findViewById<TextView>(R.id.tvChooseRadius).text.isNotEmpty())

        // A place picked far away: its name heads the tab, no store is near, and the feed follows.
        activity.findViewById<View>(R.id.btnChangeLocation).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java, request.intent).setup().get()
        // Selecting the place through the picker's presenter avoids map gestures. The name passed
        // in becomes the header title.
        picker.findViewById<LocationPickerView>(R.id.locationPickerView).presenter.onLocationSelected(LatLng(55.6798, 12.5914), "Nyhavn")
        picker.findViewById<View>(R.id.btnUseMarkedLocation).performClick()
        // The picker must report RESULT_OK before its result is passed to MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // No store lies near Nyhavn, and the camera moves exactly to the picked latitude.
        assertTrue(until { browse.shownStores.isEmpty() && browse.map!!.cameraPosition.target.latitude == 55.6798 })

        assertEquals("Nyhavn", activity.findViewById<TextView>(R.id.tvLocationTitle).text.toString())
        // On the discover tab, the feed must use the same place: its last location matches and its
        // rows have loaded.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_discover
        val feed = (activity.currentFragment() as app.discover.ui.DiscoverFragment).viewModel()
        assertTrue(until { feed.lastLocation?.latitude == 55.6798 && feed.rows.value != null })
    }

    @Test
    fun withoutGooglePlayTheBrowseTabIsTheHuaweiMapWithTheStoresAndCenterOnMe() {
        // Clearing the flag before the activity is built routes the browse tab to MapFragment.
        PreferencesStore.appsettings.edit().putBoolean("_googlePlayAvailable", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        val browse = activity.currentFragment() as MapFragment
        // The HMS map stand-in serves the map: each visible store of the stand-in is a marker on it.
        assertTrue(until { browse.markers.size == 5 && browse.bounds != null })
        val map = browse.map!!
        // The map looks elsewhere (the stand-in takes no gestures); the button brings it back to the user.
        map.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLng(com.huawei.hms.maps.model.LatLng(55.0, 12.0)))
        // The camera is read right after the click without draining the looper, so the move must
        // happen within the click itself.
        activity.findViewById<ImageButton>(R.id.btnCenterOnMe).performClick()
        assertEquals(51.51, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(-0.10, map.cameraPosition.target.longitude, 1e-6)
    }

    @Test
    fun theHuaweiMapsHeaderPicksRadiusFiltersPlaceAndList() {
        PreferencesStore.appsettings.edit().putBoolean("_googlePlayAvailable", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        val browse = activity.currentFragment() as MapFragment
        assertTrue(until { browse.markers.size == 5 })

        // The smallest radius leaves the Camden store out of the row and off the map.
        activity.findViewById<View>(R.id.tvChooseRadius).performClick()
        (ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.distanceList)).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The smallest radius removes Camden from both the shown stores and the markers, five down
        // to four.
        assertTrue(until { browse.shownStores.size == 4 && browse.markers.size == 4 })

        activity.findViewById<View>(R.id.btnFilter).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val filter = Robolectric.buildActivity(FilterActivity::class.java, request.intent).setup().get()
        filter.bread.performClick()
        filter.findViewById<View>(R.id.btnPositive).performClick()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        // The bread filter narrows the remaining stores and markers to two.
        assertTrue(until { browse.shownStores.size == 2 && browse.markers.size == 2 })

        activity.findViewById<View>(R.id.btnChangeLocation).performClick()
        // Here the test checks only that the location button starts the picker.
        assertEquals(LocationPickerActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        activity.findViewById<View>(R.id.btnShowList).performClick()
        // btnShowList replaces the Huawei map with the same list fragment used with Google Play.
        assertTrue(activity.currentFragment() is BrowseListFragment)
    }

    @Test
    fun afterAnotherUserLogsInTheHeaderNamesThePlaceTheyPick() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        first.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        // The first user's browse tab is fully loaded before another user signs in.
        assertTrue(until { (first.currentFragment() as BrowseMapFragment).shownStores.size == 5 })

        // Another user logs in in the same run and picks a place from the browse tab's header.
        val bob = server.state.addUser("bob@example.com", "Bob", "GB")
        // The second user is signed in and given a place through TestServer helpers before a new
        // MainActivity is built.
        TestServer.signIn(server, bob)
        TestServer.place(bob.id)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        activity.findViewById<View>(R.id.btnChangeLocation).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java, request.intent).setup().get()
        picker.findViewById<LocationPickerView>(R.id.locationPickerView).presenter.onLocationSelected(LatLng(55.6798, 12.5914), "Nyhavn")
        picker.findViewById<View>(R.id.btnUseMarkedLocation).performClick()
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // The title comes from the second user's pick, not from any state kept for the first user.
        assertEquals("Nyhavn", activity.findViewById<TextView>(R.id.tvLocationTitle).text.toString())
    }
}
