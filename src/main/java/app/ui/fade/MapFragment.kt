package app.ui.fade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gateway.local.LocationPrompter
import app.ui.CheckoutClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.model.remote.item.response.Item
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds
import com.huawei.hms.maps.model.Marker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The browse map on Huawei devices (HMS maps instead of Google's): the stores around the user as
 * markers on [map] and as a row of cards, with a button that centres the map on the user and the
 * Google browse map's header ([BrowseMapFragment.wireHeader]). The map arrives through
 * [onMapReady]; until then the stores show in the row only.
 */
class MapFragment : Fragment() {

    @JvmField var userLocation: LatLng? = null
    @JvmField var bounds: LatLngBounds? = null
    @JvmField var map: HuaweiMap? = null

    /** The markers on [map], by item id. */
    @JvmField val markers: MutableMap<String, Marker> = HashMap()

    /** Every store received, in the order they came. */
    @JvmField val shownStores: ArrayList<Item> = ArrayList()

    private val storeAdapter = StoreRowsAdapter({ shownStores }, ::openItem)

    private var mapView: com.huawei.hms.maps.MapView? = null
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_browse_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Google overlay has no part on a Huawei map.
        view.findViewById<LocationpickerOverlayGoogle>(R.id.browseMapOverlay).visibility = View.GONE
        // The HMS map fills the container and arrives in onMapReady; the header shows over it.
        mapView = com.huawei.hms.maps.MapView(requireContext()).also {
            it.onCreate(savedInstanceState)
            view.findViewById<FrameLayout>(R.id.mapContainer).addView(it, FrameLayout.LayoutParams(-1, -1))
            it.getMapAsync(::onMapReady)
        }
        view.findViewById<View>(R.id.locationLayout).visibility = View.VISIBLE
        view.findViewById<RecyclerView>(R.id.itemList).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = storeAdapter
        }
        BrowseMapFragment.wireHeader(this, view, ::relocate)
        view.findViewById<ImageButton>(R.id.btnCenterOnMe).setOnClickListener(CheckoutClickListener(this, 3))
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            locate()
            loadStores()
        }
    }

    /** Takes where the user looks (chosen or last known) and the search area around it. */
    private suspend fun locate() {
        val location = runCatching { LocationPrompter.getInstance(requireContext().applicationContext).fetchLocation() }.getOrNull() ?: return
        val here = LatLng(location.latitude, location.longitude)
        userLocation = here
        val radius = radiusKm()
        val dLat = radius / 111.0
        val dLng = radius / (111.0 * Math.cos(Math.toRadians(here.latitude)).coerceAtLeast(0.01))
        bounds = LatLngBounds(LatLng(here.latitude - dLat, here.longitude - dLng), LatLng(here.latitude + dLat, here.longitude + dLng))
    }

    /** The place, the radius or the filter changed: the stores are found again there. */
    fun relocate() {
        // The discover feed, shown again later, is then out of date as well.
        DiscoverViewModel.lastUpdateMillis = 0L
        markers.values.forEach { it.remove() }
        markers.clear()
        shownStores.clear()
        storeAdapter.notifyDataSetChanged()
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            locate()
            userLocation?.let { moveCameraTo(it) }
            loadStores()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A saved filter or a picked location changes which stores are shown.
        if (requestCode == BrowseMapFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) relocate()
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
        map = null
        markers.clear()
        shownStores.clear()
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    /** The HMS map is ready: the camera goes to the user and the stores become markers. */
    fun onMapReady(huaweiMap: HuaweiMap) {
        map = huaweiMap
        userLocation?.let { moveCameraTo(it) }
        addMarkers()
    }

    fun moveCameraTo(target: LatLng) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(target, BrowseMapFragment.zoomForRadius(radiusKm())))
    }

    private suspend fun loadStores() {
        val origin = userLocation?.let { LatLngInfo(it.latitude, it.longitude) }
        var page = 1
        while (true) {
            val items = try {
                BrowseMapFragment.findStores(page, origin)
            } catch (e: Exception) {
                emptyList()
            }
            shownStores.addAll(items.filter(app.gateway.local.LoginStatus.filterStorage.load()::keeps))
            storeAdapter.notifyDataSetChanged()
            addMarkers()
            if (items.size < BrowseMapFragment.PAGE_SIZE) break
            page++
        }
    }

    private fun addMarkers() {
        val huaweiMap = map ?: return
        for (item in shownStores) {
            val id = item.information.itemId ?: continue
            if (markers.containsKey(id)) continue
            val position = item.pickupLocation.latLngInfo ?: continue
            markers[id] = huaweiMap.addMarker(LatLng(position.latitude, position.longitude))
        }
    }

    private fun openItem(item: Item) {
        startActivity(
            Intent(requireContext(), ItemViewActivity::class.java)
                .putExtra("item_id", item.information.itemId)
                .putExtra("item", item)
        )
    }

    private fun radiusKm(): Double = BrowseMapFragment.searchRadiusKm()
}
