package camera

import com.app.tgtg.model.remote.item.LatLngInfo

/**
 * A request to move a map's camera to [location]; the zoom, the animation and the radius to
 * fit are optional (null keeps the map's current choice).
 */
data class CameraUpdate @JvmOverloads constructor(
    val location: LatLngInfo,
    val zoom: Float? = null,
    val animate: Boolean? = null,
    val radiusKm: Double? = null
)
