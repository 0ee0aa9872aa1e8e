package app.ui.fade

import app.gateway.local.LoginStatus
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackDispatcher
import app.gateway.local.AppConfig
import app.itemview.animations.MultiConsumer
import app.gateway.local.LocationPrompter
import app.landing.LandingClickListener
import app.locationpicker.CameraIdleHandler
import app.locationpicker.ViewEventConsumer2
import app.map.MapState
import app.network.api.ApiClient
import app.observers.ObserverDispatch
import app.observers.ObserverDispatcher
import app.storage.PreferencesStore
import app.support.AnimatorCallbacks
import app.support.dpToPx
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import app.support.Destination
import app.popup.DistanceSheetDialog
import com.app.tgtg.activities.filter.FilterActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.customview.LocationHeaderView
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The browse tab's map: the stores around the user (pages of [PAGE_SIZE] from the item list
 * endpoint) as clustered markers on a Google map, and the same stores in a list along the bottom.
 * The location header on top names where the user looks and centres the map on them. Without a
 * map (no Play services, as under a test host) the stores still fill the list and the camera and
 * markers are kept in memory.
 */
class BrowseMapFragment : HiltListFragment(), CoroutineScope, OnMapReadyCallback {

    /** Shows the map (and asks for it once) while the tab is on screen, hides it otherwise. */
    inner class MapController {
        fun show(callback: OnMapReadyCallback) {
            val view = mapView ?: return
            view.visibility = View.VISIBLE
            if (map == null) {
                try {
                    view.getMapAsync(callback)
                } catch (e: Throwable) {
                    // No maps runtime: the list alone shows the stores.
                }
            }
        }

        fun hide() {
            mapView?.visibility = View.INVISIBLE
        }
    }

    /** The markers drawn on [map], one per store (in [stores], which takes their taps), and the map's camera. */
    inner class MapMarkers(private val googleMap: GoogleMap, private val stores: MarkerManager.Collection) {
        fun currentCamera(): CameraPosition = googleMap.cameraPosition

        fun add(item: Item): Marker? = stores.addMarker(
            MarkerOptions().position(item.position).title(item.store.storeName).snippet(item.information.name)
        )
    }

    val viewModel: BrowseMapViewModel by viewModels()

    private val mapController = MapController()

    fun getMapController(): MapController = mapController

    /** Told when the map is ready; the fragment itself. */
    @JvmField
    val listener: OnMapReadyCallback = this

    /** This screen's place among the browse tabs (0 list, 1 map). */
    @JvmField
    var tabIndex = 1

    @JvmField var job: Job? = null
    private var pageJob: Job? = null
    @JvmField var mapView: MapView? = null
    @JvmField var map: GoogleMap? = null
    @JvmField var markerCollection: GoogleMap? = null
    @JvmField var markers: MapMarkers? = null
    @JvmField var markerDataSet: MutableMap<String, Marker> = HashMap()
    @JvmField var selectedMarker: Marker? = null
    @JvmField var clusterManager: ClusterManager<Item>? = null
    @JvmField var needsClusterInit = true
    @JvmField var needsRefresh = false
    @JvmField var shownStores: ArrayList<Item> = ArrayList()
    @JvmField var page = 1
    @JvmField var userLocation: LatLng? = null
    @JvmField var pendingLocation: LatLng? = null
    @JvmField var bounds: LatLngBounds? = null
    @JvmField var cameraPosition: LatLng? = null
    @JvmField var overlay: LocationpickerOverlayGoogle? = null

    /** The last header state animated to (see [BrowseMapViewModel.headerHidden]). */
    @JvmField var lastValue: Boolean? = null

    /** How far the location header moves when put away (px). */
    @JvmField var translationOffset = 0f

    /** The map's state while no stores are shown, or null when stores are shown. */
    var state: MapState? = null
        private set

    private val storeAdapter = StoreRowsAdapter({ shownStores }, ::openItem)

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val list = view?.findViewById<RecyclerView>(R.id.itemList)
            if (list == null) {
                completeBackPress()
                return
            }
            // The store list fades away first; the back press goes on once it is gone.
            val fade = ObjectAnimator.ofFloat(list, "alpha", list.alpha, 0f).setDuration(200L)
            fade.addListener(AnimatorCallbacks(null, AnimationEndHandler(this@BrowseMapFragment, 0)))
            fade.start()
        }
    }

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_browse_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabIndex = arguments?.getInt(ARG_TAB_INDEX, 1) ?: 1
        mapView = try {
            MapView(requireContext()).also {
                it.onCreate(savedInstanceState)
                view.findViewById<FrameLayout>(R.id.mapContainer).addView(it, FrameLayout.LayoutParams(-1, -1))
            }
        } catch (e: Throwable) {
            null
        }
        overlay = view.findViewById<LocationpickerOverlayGoogle>(R.id.browseMapOverlay).also { ViewEventConsumer2(it, 11).accept(null) }
        view.findViewById<RecyclerView>(R.id.itemList).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = storeAdapter
        }
        view.findViewById<ImageButton>(R.id.btnCenterOnMe).setOnClickListener(LandingClickListener(this, 4))
        val header = view.findViewById<View>(R.id.locationLayout)
        header.post { translationOffset = header.height.toFloat() }
        // The header fades in as the map opens.
        ObjectAnimator.ofFloat(header, "alpha", 0f, 1f).setDuration(300L).apply {
            addListener(AnimatorCallbacks(UiEventConsumer(this@BrowseMapFragment, 5)))
        }.start()
        wireHeader(this, view, ::relocate)

        backCallback.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        viewModel.stores.observe(viewLifecycleOwner, ObserverDispatch(this, 6))
        viewModel.mapVisible.observe(viewLifecycleOwner, ObserverDispatcher(this, 8))
        viewModel.headerHidden.observe(viewLifecycleOwner, app.observers2.ObserverDispatcher(this, 3))

        if (shownStores.isNotEmpty()) {
            // The view was rebuilt: the stores already loaded stay.
            storeAdapter.notifyDataSetChanged()
            return
        }
        launch {
            locate()
            loadPage(1)
        }
    }

    /** Takes where the user looks (chosen or last known) and the search area around it. */
    private suspend fun locate() {
        val location = runCatching { LocationPrompter.getInstance(requireContext()).fetchLocation() }.getOrNull() ?: return
        userLocation = LatLng(location.latitude, location.longitude)
        pendingLocation = userLocation
        bounds = boundsAround(userLocation!!, searchRadiusKm())
    }

    /** The location, the radius or the filter changed: the stores are found again there. */
    fun relocate() {
        // The discover feed, shown again later, is then out of date as well.
        DiscoverViewModel.lastUpdateMillis = 0L
        launch {
            locate()
            centerOnUser()
            reload()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A saved filter or a picked location changes which stores are shown.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) relocate()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        viewModel.mapVisible.value = true
    }

    override fun onPause() {
        viewModel.mapVisible.value = false
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        try {
            mapView?.onDestroy()
        } catch (e: Throwable) {
        }
        mapView = null
        map = null
        markerCollection = null
        markers = null
        clusterManager = null
        markerDataSet.clear()
        selectedMarker = null
        job = null
        overlay = null
        needsClusterInit = true
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        markerCollection = googleMap
        val manager = ClusterManager<Item>(requireContext(), googleMap)
        // The cluster manager's marker manager takes the map's marker taps and hands them on.
        markers = MapMarkers(googleMap, manager.markerManager.newCollection().apply {
            setOnMarkerClickListener { marker ->
                selectedMarker = marker
                viewModel.headerHidden.value = false
                showList()
                false
            }
        })
        clusterManager = manager
        needsClusterInit = true
        googleMap.setOnCameraIdleListener(CameraIdleHandler(this, 1))
        googleMap.setOnCameraMoveListener(CallbackDispatcher(this, 0))
        // Dragging the map puts the header and the store list away; a tapped marker brings them back.
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) viewModel.headerHidden.value = true
        }
        overlay?.setGoogleMap(googleMap)
        centerOnUser()
        if (shownStores.isNotEmpty()) {
            needsRefresh = true
            showStores(shownStores)
        }
    }

    /** Asks for page [pageIndex] (from 1) of the stores around the user. */
    fun loadPage(pageIndex: Int) {
        page = pageIndex
        viewModel.loading.value = true
        val origin = userLocation?.let { LatLngInfo(it.latitude, it.longitude) }
        pageJob = launch {
            try {
                viewModel.stores.value = ArrayList(findStores(pageIndex, origin).filter(LoginStatus.filterStorage.load()::keeps))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                viewModel.loading.value = false
                setState(MapState.MapStateWithData { reload() })
            }
        }
    }

    /** Forgets the stores shown and loads them again from the first page. */
    fun reload() {
        // A page still loading for the old place or filter would add its stores to the new list.
        pageJob?.cancel()
        shownStores.clear()
        storeAdapter.notifyDataSetChanged()
        markerDataSet.values.forEach { it.remove() }
        markerDataSet.clear()
        needsRefresh = true
        hideState()
        loadPage(1)
    }

    /** Shows [stores] (all loaded so far) in the list and, with a map, as markers. */
    fun showStores(stores: ArrayList<Item>) {
        if (stores.isNotEmpty()) hideState()
        if (stores !== shownStores) {
            shownStores = stores
        }
        // A page handed over again (the view was rebuilt) must not show its stores twice.
        val seen = HashSet<String>()
        stores.retainAll { store -> store.information.itemId?.let { seen.add(it) } ?: true }
        storeAdapter.notifyDataSetChanged()
        val layer = markers ?: return
        if (needsRefresh) refreshClusters()
        for (item in stores) {
            val id = item.information.itemId ?: continue
            if (!markerDataSet.containsKey(id)) {
                layer.add(item)?.let { markerDataSet[id] = it }
            }
        }
    }

    /** Fades the store list back in (it went away while the map was dragged). */
    fun showList() {
        val list = view?.findViewById<RecyclerView>(R.id.itemList) ?: return
        if (list.visibility == View.VISIBLE && list.alpha == 1f) return
        viewModel.animationRunning.value = true
        ObjectAnimator.ofFloat(list, "alpha", 0f, 1f).setDuration(300L).apply {
            addListener(AnimatorCallbacks(MultiConsumer(this@BrowseMapFragment, 2), app.ixnelor.ViewActionConsumer(this@BrowseMapFragment, 6)))
        }.start()
    }

    /** Hands every shown store to the clusters again. */
    fun refreshClusters() {
        needsRefresh = false
        val manager = clusterManager ?: return
        manager.clearItems()
        manager.addItems(shownStores)
        manager.cluster()
    }

    /** Shows why no stores are on the map; [MapState.MapStateEmpty] asks to log in. */
    fun setState(newState: MapState) {
        state = newState
        val root = view ?: return
        ErrorViewToggle(this, 1).accept(null)
        root.findViewById<LinearLayout>(R.id.errorView).animate().alpha(1f).setDuration(300L)
        val text = root.findViewById<TextView>(R.id.tvBrowseError)
        val button = root.findViewById<Button>(R.id.btnBrowseError)
        when (newState) {
            is MapState.MapStateEmpty -> {
                text.setText(R.string.browse_map_logged_out)
                button.visibility = View.VISIBLE
                button.setText(R.string.browse_map_log_in)
                button.setOnClickListener { startActivity(Intent(requireContext(), LandingActivity::class.java)) }
            }
            is MapState.MapStateWithData -> {
                text.setText(R.string.browse_map_no_stores)
                // With no filters set there is nothing to change, so no button.
                button.visibility = if (newState.action === NoFiltersState) View.GONE else View.VISIBLE
                button.setText(R.string.browse_map_try_again)
                button.setOnClickListener { newState.action() }
            }
        }
    }

    private fun hideState() {
        if (state == null) return
        state = null
        ErrorViewToggle(this, 0).accept(null)
    }

    fun moveCamera(target: LatLng) {
        pendingLocation = target
        cameraPosition = target
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoomForRadius(searchRadiusKm())))
    }

    /** Puts the camera on the user (or the area searched) when they are known. */
    fun centerOnUser() {
        val target = userLocation ?: pendingLocation ?: return
        moveCamera(target)
    }

    /** Shows the search radius around the camera's centre on the map overlay. */
    fun drawSearchRadius() {
        val overlayView = overlay ?: return
        if (map == null) return
        overlayView.visible = true
        overlayView.drawRadius(searchRadiusKm() * 1000.0)
    }

    /** Ends a back press that the store list's fade-out held up. */
    fun completeBackPress() {
        backCallback.isEnabled = false
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun openItem(item: Item) {
        selectedMarker = item.information.itemId?.let { markerDataSet[it] }
        startActivity(
            Intent(requireContext(), ItemViewActivity::class.java)
                .putExtra("item_id", item.information.itemId)
                .putExtra("item", item)
        )
    }

    companion object {
        const val PAGE_SIZE = 400
        const val DEFAULT_RADIUS_KM = 10.0
        const val ARG_TAB_INDEX = "tabIndex"
        const val REQUEST_CODE = 802

        fun searchRadiusKm(): Double = PreferencesStore.selectedRadius().takeIf { it > 0.0 } ?: DEFAULT_RADIUS_KM

        /**
         * A browse map's header (this one's and the Huawei [MapFragment]'s): the place (the picker) and
         * Filters answer to [fragment] with [REQUEST_CODE], the radius is chosen on a sheet and then
         * [relocate] finds the stores again, List shows the browse list.
         */
        fun wireHeader(fragment: Fragment, view: View, relocate: () -> Unit) {
            view.findViewById<Button>(R.id.btnShowList).setOnClickListener {
                (fragment.activity as? MainActivity)?.showDestination(Destination.LIST)
            }
            view.findViewById<Button>(R.id.btnFilter).setOnClickListener {
                fragment.startActivityForResult(Intent(fragment.requireContext(), FilterActivity::class.java), REQUEST_CODE)
            }
            view.findViewById<LocationHeaderView>(R.id.locationHeader).apply {
                updateHeader()
                onChangeLocation = {
                    fragment.startActivityForResult(Intent(fragment.requireContext(), LocationPickerActivity::class.java), REQUEST_CODE)
                }
                findViewById<View>(R.id.tvChooseRadius).setOnClickListener {
                    DistanceSheetDialog(fragment.requireContext(), searchRadiusKm()) { km ->
                        PreferencesStore.setSelectedRadius(km)
                        relocate()
                    }.show()
                }
            }
        }

        /**
         * Page [pageIndex] (from 1, [pageSize] a page) of the stores within the radius of [origin], as
         * the server finds them; the filter's diets and categories are for the caller to apply.
         */
        suspend fun findStores(pageIndex: Int, origin: LatLngInfo?, pageSize: Int = PAGE_SIZE): List<Item> {
            val filter = LoginStatus.filterStorage.load()
            val request = ListItemRequest.Builder()
                .setUserId(AppConfig.instance.userData.userId)
                .setRadius(searchRadiusKm())
                .setPage(pageIndex)
                .setPageSize(pageSize)
                // The filter screen's choice: sold-out bags and bags outside the collection window
                // are left out by the server, other diets and categories here
                .setWithStockOnly(filter.hideSoldOut)
                .setPickupEarliest(filter.pickupWindow()?.first)
                .setPickupLatest(filter.pickupWindow()?.second)
                .apply { if (origin != null) setLocation(origin) }
                .build()
            val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
            return client.apiService.listItems(request).items.orEmpty()
        }

        /** A square around [center] reaching [radiusKm] to each side. */
        @JvmStatic
        fun boundsAround(center: LatLng, radiusKm: Double): LatLngBounds {
            val dLat = radiusKm / 111.0
            val dLng = radiusKm / (111.0 * Math.cos(Math.toRadians(center.latitude)).coerceAtLeast(0.01))
            return LatLngBounds(LatLng(center.latitude - dLat, center.longitude - dLng), LatLng(center.latitude + dLat, center.longitude + dLng))
        }

        /** A zoom that fits [radiusKm] around the centre on a phone screen. */
        @JvmStatic
        fun zoomForRadius(radiusKm: Double): Float =
            (15.0 - Math.log(radiusKm.coerceAtLeast(0.1) / 0.5) / Math.log(2.0)).toFloat().coerceIn(3f, 18f)
    }
}
