package app.map

import com.app.tgtg.model.remote.item.response.Item
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** One store on the store map, placed at its item's pickup location. */
class StoreClusterItem(@JvmField val item: Item) : ClusterItem {

    override fun getPosition(): LatLng {
        val info = item.pickupLocation.latLngInfo
        return LatLng(info?.latitude ?: 0.0, info?.longitude ?: 0.0)
    }

    override fun getTitle(): String? = item.store.storeName

    override fun getSnippet(): String? = item.information.name

    override fun getZIndex(): Float? = null
}
