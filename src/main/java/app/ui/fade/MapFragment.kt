package app.ui.fade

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
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.network.api.ApiClient
import app.storage.PreferencesStore
import app.ui.CheckoutClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.LatLngBounds
import com.huawei.hms.maps.model.Marker
import kotlinx.coroutines.launch

/**
 * The browse map on Huawei devices (HMS maps instead of Google's): the stores around the user as
 * markers on [map] and as a row of cards, with a button that centres the map on the user. The
 * map arrives through [onMapReady]; until then the stores show in the row only.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_browse_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Google overlay has no part on a Huawei map.
        view.findViewById<LocationpickerOverlayGoogle>(R.id.browseMapOverlay).visibility = View.GONE
        // The HMS map fills the container and arrives in onMapReady; the header shows over it.
        com.huawei.hms.maps.MapView(requireContext()).also {
            it.onCreate(savedInstanceState)
            view.findViewById<FrameLayout>(R.id.mapContainer).addView(it, FrameLayout.LayoutParams(-1, -1))
            it.getMapAsync(::onMapReady)
        }
        view.findViewById<View>(R.id.locationLayout).visibility = View.VISIBLE
        view.findViewById<RecyclerView>(R.id.itemList).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = storeAdapter
        }
        view.findViewById<com.app.tgtg.customview.LocationHeaderView>(R.id.locationHeader).updateHeader()
        view.findViewById<ImageButton>(R.id.btnCenterOnMe).setOnClickListener(CheckoutClickListener(this, 3))
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val location = runCatching { LocationPrompter.getInstance(context).fetchLocation() }.getOrNull()
            if (location != null) {
                val here = LatLng(location.latitude, location.longitude)
                userLocation = here
                val radius = radiusKm()
                val dLat = radius / 111.0
                val dLng = radius / (111.0 * Math.cos(Math.toRadians(here.latitude)).coerceAtLeast(0.01))
                bounds = LatLngBounds(LatLng(here.latitude - dLat, here.longitude - dLng), LatLng(here.latitude + dLat, here.longitude + dLng))
            }
            loadStores()
        }
    }

    override fun onDestroyView() {
        map = null
        markers.clear()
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
            val request = ListItemRequest.Builder()
                .setUserId(AppConfig.instance.userData.userId)
                .setRadius(radiusKm())
                .setPage(page)
                .setPageSize(BrowseMapFragment.PAGE_SIZE)
                .apply { if (origin != null) setLocation(origin) }
                .build()
            val items = try {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.listItems(request).items.orEmpty()
            } catch (e: Exception) {
                emptyList()
            }
            shownStores.addAll(items)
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

    private fun radiusKm(): Double = PreferencesStore.selectedRadius().takeIf { it > 0.0 } ?: BrowseMapFragment.DEFAULT_RADIUS_KM
}
