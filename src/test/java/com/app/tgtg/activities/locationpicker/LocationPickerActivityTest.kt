/*
 * Drives the location picker screen and checks what it saves as the chosen location. Searching and
 * picking a result, or dragging the map, marks a place. The use-marked-location button then stores
 * it through LocationPrompter, and finishes the screen. The drag test also checks the radius and
 * place name it reads back from PreferencesStore. Tests that need search or place names start a
 * test server and sign a user in, and the map tests save a location before the screen opens. Waits
 * go through until, and touch input reaches the map view as raw motion events.
 */
package com.app.tgtg.activities.locationpicker

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.storage.PreferencesStore
import app.support.dpToPx
import com.app.tgtg.model.remote.item.LatLngInfo
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.gateway.local.LocationPrompter
import app.locationpicker.LocationPickerView
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.app.tgtg.customview.LocationHeaderView
import core.TestServer
import core.TestServer.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPickerActivityTest {

    @Test
    fun aSearchedPlaceBecomesTheLocationAndTheHeaderShowsIt() {
        val server = TestServer.start()
        try {
            val user = server.state.addUser("ann@example.com", "Ann", "GB")
            TestServer.signIn(server, user)
            val activity = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
            val picker = activity.findViewById<LocationPickerView>(R.id.locationPickerView)

            // Touching the field opens the sheet; a search needs three letters or more.
            val field = activity.findViewById<EditText>(R.id.searchField)
            field.requestFocus()
            // Focusing the field should expand the picker's bottom sheet, and until polls for the
            // expanded state.
            assertTrue(until { picker.sheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED })
            field.setText("Ca")
            shadowOf(Looper.getMainLooper()).idle()
            // Two letters are below the three-letter minimum, so the error under the field is
            // shown.
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.searchFieldError).visibility)
            field.setText("Camden")
            // Waits for the search adapter to hold exactly one result for the six-letter query.
            assertTrue(until { picker.searchAdapter.count == 1 })
            // Index 2 of compoundDrawables is the right-side drawable, where the clear icon sits.
            assertTrue(field.compoundDrawables[2] != null) // the clear icon
            val results = activity.findViewById<ListView>(R.id.searchResults)
            // Picking the only result marks its place, and the use-marked-location button then
            // confirms it.
            results.performItemClick(null, 0, 0L)
            activity.findViewById<android.view.View>(R.id.btnUseMarkedLocation).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertTrue(activity.isFinishing)
            // Reads the stored choice back through LocationPrompter; its coordinates must match
            // the searched place to within 1e-6.
            val chosen = LocationPrompter.getInstance(activity).selectedLocation()!!
            assertEquals(51.5392, chosen.latitude, 1e-6)
            assertEquals(-0.1426, chosen.longitude, 1e-6)

            // A new header, built after the screen has closed, reads the stored location and shows
            // its name, which shows that the name was saved along with the coordinates.
            val header = LocationHeaderView(activity, null)
            header.updateHeader()
            assertEquals("Camden Town", header.findViewById<TextView>(R.id.tvLocationTitle).text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theSheetPeeksDownToItsButtonsOnceLaidOut() {
        // No server is needed here, because the peek height depends only on layout.
        val activity = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        val picker = activity.findViewById<LocationPickerView>(R.id.locationPickerView)
        // Idling runs the layout pass that sets the peek height; the check that bottom is above 0
        // confirms the button was laid out.
        shadowOf(Looper.getMainLooper()).idle()
        val button = activity.findViewById<View>(R.id.tvUseCurrentLocationBtn)
        assertTrue(button.bottom > 0)
        // The peek height is the button's bottom edge plus 12 dp converted to pixels, so a sheet
        // at rest shows everything down to its buttons, with a margin.
        assertEquals(button.bottom + 12.dpToPx(), picker.sheetBehavior!!.peekHeight)
    }

    @Test
    fun aDraggedToPlaceWithAChosenRadiusBecomesTheLocationNamedByTheServer() {
        val server = TestServer.start()
        try {
            val user = server.state.addUser("ann@example.com", "Ann", "GB")
            TestServer.signIn(server, user)
            // Saves a starting location before the screen opens. That gives the map a position to
            // start from, and the latitude comparison below a baseline.
            LocationPrompter.getInstance(RuntimeEnvironment.getApplication()).saveSelectedLocation(LatLngInfo(51.5392, -0.1426))
            val activity = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
            val picker = activity.findViewById<LocationPickerView>(R.id.locationPickerView)
            assertTrue(until { picker.map != null })

            activity.findViewById<View>(R.id.btnDistanceSelector).performClick()
            // The distance choices open as the latest AlertDialog, where row 2 is the 5 km option.
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            dialog.listView.performItemClick(null, 2, 2L) // 5 km
            shadowOf(Looper.getMainLooper()).idle()
            // The circle's radius is in metres, so 5 km gives 5000.
            assertEquals(5000.0, picker.radiusCircle!!.radius, 1e-6)

            // A finger drags the map; where it stops is the marked place.
            val mapView = activity.findViewById<View>(R.id.googleMapView)
            val now = SystemClock.uptimeMillis()
            // A down, a move and an up at x 100 drag the finger 60 pixels downward, and all three
            // share one timestamp.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 160f)) {
                mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, y, 0))
            }
            shadowOf(Looper.getMainLooper()).idle()
            val marked = picker.map!!.cameraPosition.target
            // Dragging the map downward brings ground from the north into the centre, so the
            // marked latitude ends up above the starting 51.5392.
            assertTrue(marked.latitude > 51.5392)
            activity.findViewById<View>(R.id.btnUseMarkedLocation).performClick()
            // The screen finishes asynchronously after the tap, so until waits for it.
            assertTrue(until { activity.isFinishing })

            val chosen = LocationPrompter.getInstance(activity).selectedLocation()!!
            assertEquals(marked.latitude, chosen.latitude, 1e-9)
            // The radius is stored in kilometres, so the 5 km row gives 5.0.
            assertEquals(5.0, PreferencesStore.selectedRadius(), 1e-9)
            // The place name is stored in user settings under a key built from the user's id, and
            // it must match an address from the server's places.
            val name = PreferencesStore.usersettings.getString("${user.id}_yourlocation", null)!!
            assertTrue(server.state.places.any { it.address == name })
        } finally {
            server.stop()
        }
    }

    @Test
    fun draggingTheMapShowsUseMarkedLocation() {
        // There is no server or sign-in here; the stored location is what the map starts from.
        LocationPrompter.getInstance(RuntimeEnvironment.getApplication()).saveSelectedLocation(LatLngInfo(51.5392, -0.1426))
        val activity = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        val picker = activity.findViewById<LocationPickerView>(R.id.locationPickerView)
        assertTrue(until { picker.map != null })
        val button = activity.findViewById<View>(R.id.btnUseMarkedLocation)
        // Before any drag there is no marked place, so the confirm button is hidden.
        assertEquals(View.GONE, button.visibility)

        val mapView = activity.findViewById<View>(R.id.googleMapView)
        val now = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 160f)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // A 60-pixel drag is enough to make the confirm button appear.
        assertEquals(View.VISIBLE, button.visibility)
    }
}
