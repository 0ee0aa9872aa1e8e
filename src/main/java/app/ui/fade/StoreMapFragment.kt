/*
 * Shows stores as clustered markers on a map, with an error view laid over it. After the view is
 * created, the map is requested asynchronously, and onMapReady builds the cluster manager and
 * loads the first page. loadPage runs each request as a coroutine on the fragment's MainScope and
 * posts the page to mapViewModel.stores, or shows the error view with RetryAction on failure.
 * updateItems replaces the clusters with whatever list it is given. The view-bound fields
 * (mapView, map, renderJob, the retry hook) are cleared in onDestroyView, and the scope is
 * cancelled in onDestroy.
 */
package app.ui.fade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks2.EventObserver
import app.map.StoreClusterItem
import app.network.api.ApiClient
import app.map.MapState
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * All stores on a map, grouped into clusters. Stores are loaded page by page
 * ([PAGE_SIZE] per page) and handed to [EventObserver] kind 3, which adds them to the clusters,
 * asks for the next page while pages are full and shows the empty state when there are none.
 */
class StoreMapFragment : Fragment(), CoroutineScope by MainScope(), OnMapReadyCallback {

    /**
     * Obtained through viewModels(), so it is scoped to this fragment and survives configuration
     * changes; stores is observed from onViewCreated.
     */
    class MapViewModel : ViewModel() {
        @JvmField
        val isLoading = MutableLiveData(false)

        /** Each page of stores as it arrives. */
        @JvmField
        val stores = MutableLiveData<ArrayList<Item>>()
    }

    val mapViewModel: MapViewModel by viewModels()

    /**
     * Job of the coroutine that ran MapSetupTask; set to null when the view is destroyed.
     */
    @JvmField var renderJob: Job? = null
    @JvmField var mapView: MapView? = null
    /**
     * Null until onMapReady and again after onDestroyView; moveCamera does nothing while it is
     * null.
     */
    @JvmField var map: GoogleMap? = null
    @JvmField var clusterItems: MutableList<StoreClusterItem> = ArrayList()
    @JvmField var markerDataSet: MutableMap<String, Marker> = HashMap()
    @JvmField var selectedMarker: Marker? = null
    @JvmField var shouldRecenter = true
    @JvmField var isFirstLoad = true
    @JvmField var mClusterManager: ClusterManager<StoreClusterItem>? = null
    /**
     * Last page index requested, 0-based; the request sends it plus one.
     */
    @JvmField var page = 0
    @JvmField var visibleBounds: LatLngBounds? = null
    @JvmField var userLocation: LatLng? = null

    private var errorView: GenericErrorView? = null

    /**
     * The error view is added after the map, so it is drawn on top; both use -1 (MATCH_PARENT) to
     * fill the frame.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        mapView = MapView(requireContext()).also {
            it.onCreate(savedInstanceState)
            root.addView(it, FrameLayout.LayoutParams(-1, -1))
        }
        errorView = GenericErrorView(requireContext()).also {
            it.visibility = View.GONE
            root.addView(it, FrameLayout.LayoutParams(-1, -1))
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installs this instance as the global retry target; a retry hides the error, empties the
        // clusters and starts over from page 0.
        RetryAction.onRetry = {
            errorView?.visibility = View.GONE
            clusterItems.clear()
            isFirstLoad = true
            loadPage(0)
        }
        mapViewModel.stores.observe(viewLifecycleOwner, EventObserver(this, 3))
        mapView?.getMapAsync(this)
    }

    /**
     * Marker clicks go to the cluster manager; on each camera idle the visible bounds are saved
     * before the manager reclusters. The first page is loaded only here, so updateItems always
     * finds a manager for it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        val manager = ClusterManager<StoreClusterItem>(requireContext(), googleMap)
        mClusterManager = manager
        googleMap.setOnMarkerClickListener(manager)
        googleMap.setOnCameraIdleListener {
            visibleBounds = googleMap.projection.visibleRegion.latLngBounds
            manager.onCameraIdle()
        }
        loadPage(0)
    }

    /** Asks the server for stores page [pageIndex] (0-based) around the user. */
    fun loadPage(pageIndex: Int) {
        page = pageIndex
        mapViewModel.isLoading.value = true
        // With no known user location the request is sent without an origin.
        val origin = userLocation?.let { LatLngInfo(it.latitude, it.longitude) }
        launch {
            try {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                // The server's pages start at 1: loadPage(2) asks for page 3 of 400 stores.
                val response = client.apiService.listItems(ListItemRequest(origin = origin, radius = 30.0, page = pageIndex + 1, pageSize = PAGE_SIZE))
                // A missing item list is posted as an empty page; posting triggers the stores
                // observer.
                mapViewModel.stores.value = ArrayList(response.items.orEmpty())
            } catch (e: Exception) {
                mapViewModel.isLoading.value = false
                showErrorState(MapState.MapStateWithData(RetryAction))
            }
        }
    }

    /** Shows the stores given (all loaded so far) as the map's clusters. */
    fun updateItems(items: ArrayList<Item>) {
        // Before the map is ready the items are dropped; otherwise all clusters are replaced, then
        // reclustered.
        val manager = mClusterManager ?: return
        manager.clearItems()
        manager.addItems(items.map { StoreClusterItem(it) })
        manager.cluster()
    }

    fun showErrorState(state: MapState) {
        errorView?.apply {
            showError(state)
            visibility = View.VISIBLE
        }
    }

    /** Moves the camera back to the user, once. */
    fun recenter() {
        // Cleared even when no user location is known, so no later recenter happens.
        shouldRecenter = false
        userLocation?.let { moveCamera(it) }
    }

    fun moveCamera(target: LatLng) {
        map?.moveCamera(CameraUpdateFactory.newLatLng(target))
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Removes the global hook so a retry cannot reach a destroyed view.
        if (RetryAction.onRetry != null) RetryAction.onRetry = null
        mapView?.onDestroy()
        mapView = null
        map = null
        renderJob = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels the MainScope, which stops any request still running from loadPage.
        cancel()
        super.onDestroy()
    }

    companion object {
        const val PAGE_SIZE = 400
    }
}
