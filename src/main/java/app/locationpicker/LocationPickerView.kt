package app.locationpicker

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.callbacks2.ActionRunnable
import app.gateway.local.AppConfig
import app.ixnelor.StepLayoutListener
import app.ui.handlers.UiEventConsumer
import app.gateway.local.LocationPrompter
import app.network.api.ApiClient
import app.storage.PreferencesStore
import app.support.dpToPx
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.Locations
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.ln

/**
 * The location picker: a map with a marker in the middle and, in a bottom sheet, a place search,
 * the search radius and the "use my location" / "use the marked location" buttons. The chosen
 * place, its name and the radius are stored for the user; then [pickerListener] is told.
 */
class LocationPickerView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

    /** What the screen does with the user's choices. */
    interface Presenter {
        fun search(query: String)
        fun onSearchCleared()
        fun onLocationSelected(location: LatLng, name: String)
        fun onUseCurrentLocation()
        fun onUseMarkedLocation()
        fun onDialogConfirmed()
        fun onDialogDeclined()
        fun onDetach()
    }

    /** Told once a location has been chosen and stored. */
    fun interface PickerListener {
        fun onPickerAction()
    }

    /** The search results, shown by name. */
    class SearchAdapter(context: Context) :
        ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ArrayList()) {
        @JvmField
        var locations: List<Locations> = emptyList()

        fun update(results: List<Locations>) {
            locations = results
            clear()
            addAll(results.map { if (it.address.isNullOrEmpty()) it.name else "${it.name}, ${it.address}" })
            notifyDataSetChanged()
        }
    }

    @JvmField
    var presenter: Presenter = DefaultPresenter(this)

    @JvmField
    var pickerListener: PickerListener? = null

    @JvmField
    var searchAdapter = SearchAdapter(context)

    @JvmField
    var keyboardVisible = false

    /** The marker's resting y; a larger y means the map is being dragged. */
    @JvmField
    var markerStartY = 0f

    /** The distance selector's place on screen. */
    @JvmField
    val distanceSelectorRect = Rect()

    var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    /** Set when the sheet's peek height must follow its buttons on the next layout. */
    @JvmField
    var pendingPeekUpdate = false

    var map: GoogleMap? = null

    var radiusCircle: Circle? = null

    /** The search radius in km. */
    var selectedRadius: Double = PreferencesStore.selectedRadius().takeIf { it > 0.0 } ?: 10.0

    /** The place under the marker once the map stopped, and its name when it came from a search. */
    var markedLocation: LatLng? = null
    var markedName: String? = null

    val searchLocationEditText: EditText
        get() = findViewById(R.id.searchField)

    private val mapView: MapView
        get() = findViewById(R.id.googleMapView)

    /** Called by the hosting activity once the layout is set. */
    /** Empties the list of search results. */
    fun clearResults() = searchAdapter.update(emptyList())

    /** Whether the "use marked location" button can be pressed now. */
    fun getMarkedLocationBtnClickable(): Boolean = findViewById<View>(R.id.btnUseMarkedLocation).isClickable

    fun onCreate(savedInstanceState: Bundle?) {
        sheetBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottomSheetBehaviorLayout))
        findViewById<ListView>(R.id.searchResults).apply {
            adapter = searchAdapter
            onItemClickListener = LocationItemClickListener(this@LocationPickerView)
        }
        searchLocationEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                ViewEventConsumer(this@LocationPickerView, 0).accept(s)
                UiEventConsumer(this@LocationPickerView, 1).accept(s)
            }
        })
        searchLocationEditText.setOnTouchListener(TouchEventHandler(this, 0))
        searchLocationEditText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) setDefaultSearchMode(true) }
        viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
        // Once laid out, the sheet peeks down to its buttons and the distance selector's place is taken.
        pendingPeekUpdate = true
        viewTreeObserver.addOnGlobalLayoutListener(StepLayoutListener(this, 1))
        post(ActionRunnable(this, 3))
        val marker = findViewById<ImageView>(R.id.marker)
        // The marker's resting place is taken once it is laid out, without any dip a camera move gave it;
        // a drag moves it below that.
        marker.post { markerStartY = marker.y - marker.translationY }
        marker.viewTreeObserver.addOnGlobalLayoutListener(MarkerVisibilityListener(this))
        findViewById<Button>(R.id.tvUseCurrentLocationBtn).setOnClickListener { presenter.onUseCurrentLocation() }
        findViewById<Button>(R.id.btnUseMarkedLocation).setOnClickListener { presenter.onUseMarkedLocation() }
        findViewById<LinearLayout>(R.id.btnDistanceSelector).setOnClickListener { showDistanceChoice() }
        findViewById<TextView>(R.id.tvDistance).text = androidx.biometric.UnitFormat.formatRadius(selectedRadius)
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { googleMap ->
            map = googleMap
            googleMap.setOnCameraIdleListener(CameraIdleHandler(this, 0))
            googleMap.setOnCameraMoveListener(CameraMoveHandler(this, 0))
            val start = LocationPrompter(context).selectedLocation()
            if (start != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(start.latitude, start.longitude), 11f))
            }
            findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).setGoogleMap(googleMap)
            RadiusChangeListener(this).onRadiusChanged(selectedRadius)
        }
    }

    fun onResume() = mapView.onResume()

    fun onPause() = mapView.onPause()

    fun onDestroy() {
        presenter.onDetach()
        mapView.onDestroy()
    }

    /** The zoom at which [circle] fits the map's width with a margin. */
    fun getZoomForCircle(circle: Circle?): Float {
        val radius = circle?.radius ?: return map?.cameraPosition?.zoom ?: 11f
        val scale = (radius + radius / 2) / 500
        return (16 - ln(scale) / ln(2.0)).toFloat()
    }

    fun onKeyboardShown() {
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun onKeyboardHidden() {
        if (searchLocationEditText.text.isNullOrEmpty()) setDefaultSearchMode(false)
    }

    /** The map was dragged: the marked place can now be used, and the map makes room for it. */
    fun onMarkerMoved() {
        ViewActionConsumer(this, 0).accept(null)
        val button = findViewById<Button>(R.id.btnUseMarkedLocation)
        if (button.visibility == View.VISIBLE) return
        button.alpha = 0f
        button.visibility = View.VISIBLE
        button.viewTreeObserver.addOnGlobalLayoutListener(MarkedLocationLayoutListener(this))
        val shadow = findViewById<ImageView>(R.id.shadowMarker)
        val animator = ValueAnimator.ofInt(0, 48.dpToPx())
        animator.addUpdateListener(MapPaddingAnimationListener(this, animator, shadow.layoutParams as ConstraintLayout.LayoutParams))
        animator.setDuration(200).start()
    }

    fun clearSearchField() {
        searchLocationEditText.setText("")
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchLocationEditText.windowToken, 0)
        searchLocationEditText.clearFocus()
    }

    /** Shows the chosen place's name in the search field, without searching again. */
    fun setSearchLocationDataView() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        searchAdapter.update(emptyList())
        findViewById<TextView>(R.id.searchFieldError).visibility = View.INVISIBLE
    }

    /** In search mode the sheet covers the map and lists results; otherwise it shows the buttons. */
    fun setDefaultSearchMode(searching: Boolean) {
        sheetBehavior?.state = if (searching) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        findViewById<ListView>(R.id.searchResults).visibility = if (searching) View.VISIBLE else View.GONE
    }

    fun showSearchResults(results: List<Locations>) {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        searchAdapter.update(results)
        findViewById<TextView>(R.id.searchFieldError).visibility = if (results.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    /** Centres the map on [location]; the marker then marks it. */
    fun moveMapTo(location: LatLng) {
        map?.animateCamera(CameraUpdateFactory.newLatLng(location))
        markedLocation = location
    }

    private fun showDistanceChoice() {
        val choices = doubleArrayOf(1.0, 2.0, 5.0, 10.0, 15.0, 30.0)
        AlertDialog.Builder(context)
            .setItems(choices.map { androidx.biometric.UnitFormat.formatRadius(it) }.toTypedArray()) { _, which ->
                RadiusChangeListener(this).onRadiusChanged(choices[which])
            }
            .show()
    }

    /** Asks whether the app may use the device's location; the answer goes to the presenter. */
    fun showLocationPermissionDialog() {
        val view = inflate(context, R.layout.location_permission_dialog, null)
        val dialog = AlertDialog.Builder(context).setView(view).create()
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener(DialogButtonListener(true, this, dialog))
        view.findViewById<Button>(R.id.btnNegative).setOnClickListener(DialogButtonListener(false, this, dialog))
        dialog.show()
    }

    companion object {
        /** The map stopped: the place under the marker becomes the marked location. */
        @JvmStatic
        fun onCameraIdle(view: LocationPickerView) {
            val map = view.map ?: return
            view.findViewById<ImageView>(R.id.marker).animate().translationY(0f).setDuration(150).start()
            val target = map.cameraPosition.target
            if (view.markedLocation != target) {
                view.markedLocation = target
                view.markedName = null
            }
        }

        /** The map moves: the marker dips while dragged and the overlay follows the zoom. */
        @JvmStatic
        fun onCameraMove(view: LocationPickerView) {
            view.findViewById<ImageView>(R.id.marker).translationY = 8.dpToPx().toFloat()
            // A translation lays nothing out, so the marker check runs here too.
            MarkerVisibilityListener(view).onGlobalLayout()
            CameraMoveHandler(view, 1).onCameraMove()
        }
    }

    /**
     * Searches places through the server, and stores the chosen location for the user: the place,
     * its name ("<userId>_yourlocation"), how it was chosen and the radius.
     */
    class DefaultPresenter(private val view: LocationPickerView) : Presenter {
        private val disposables = CompositeDisposable()
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private val prompter = LocationPrompter(view.context)

        override fun search(query: String) {
            disposables.clear()
            if (query.isBlank()) {
                onSearchCleared()
                return
            }
            val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
            disposables.add(api.searchLocation(LocationRequest(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showSearchResults(it.locations.orEmpty()) },
                    { view.showSearchResults(emptyList()) },
                    { view.showSearchResults(emptyList()) }))
        }

        override fun onSearchCleared() {
            disposables.clear()
            view.showSearchResults(emptyList())
            view.findViewById<TextView>(R.id.searchFieldError).visibility = View.INVISIBLE
        }

        override fun onLocationSelected(location: LatLng, name: String) {
            ViewEventConsumer2(view, 0).accept(null)
            view.moveMapTo(location)
            view.markedName = name
            view.onMarkerMoved()
        }

        override fun onUseCurrentLocation() {
            if (!prompter.hasLocationPermission()) {
                view.showLocationPermissionDialog()
                return
            }
            view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            scope.launch {
                try {
                    val location = prompter.fetchLocation()
                    store(location, view.context.getString(R.string.location_picker_your_location), "Your location")
                } catch (e: Exception) {
                    view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    view.findViewById<TextView>(R.id.searchFieldError).apply {
                        setText(R.string.location_picker_no_current_location)
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onUseMarkedLocation() {
            val marked = view.markedLocation ?: return
            val named = view.markedName
            if (named != null) {
                store(LatLngInfo(marked.latitude, marked.longitude), named, "Selected location")
                return
            }
            // A dragged-to place gets its address from the server; without one it is named by
            // the generic "chosen location".
            val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
            val fallback = view.context.getString(R.string.location_picker_chosen_location)
            disposables.add(api.reverseLookupLocation(GeoLocation(marked.latitude, marked.longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ store(LatLngInfo(marked.latitude, marked.longitude), it.address ?: fallback, "Selected location") },
                    { store(LatLngInfo(marked.latitude, marked.longitude), fallback, "Selected location") },
                    { store(LatLngInfo(marked.latitude, marked.longitude), fallback, "Selected location") }))
        }

        private fun store(location: LatLngInfo, name: String, state: String) {
            prompter.saveSelectedLocation(location)
            val userId = AppConfig.currentUser().userId
            // The state first: the location header reads it when the name changes.
            PreferencesStore.setLocationState(state)
            PreferencesStore.usersettings.edit().putString("${userId}_yourlocation", name).apply()
            PreferencesStore.setSelectedRadius(view.selectedRadius)
            TaggedClickHandler(view, 0).accept(null)
        }

        override fun onDialogConfirmed() {
            (view.context as? Activity)?.let { prompter.prompt(it) }
        }

        override fun onDialogDeclined() {
            view.findViewById<TextView>(R.id.searchFieldError).apply {
                setText(R.string.location_picker_permission_declined)
                visibility = View.VISIBLE
            }
        }

        override fun onDetach() {
            disposables.clear()
            scope.cancel()
        }
    }
}
