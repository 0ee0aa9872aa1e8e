/*
 * Redraws the search radius around the map's camera target whenever the radius changes. The old
 * circle is replaced, the camera zooms to fit the new one, and the overlay draws the radius once
 * that camera move finishes or is cancelled. The distance label and the host's selected radius are
 * updated last.
 */
package app.locationpicker

import android.graphics.Color
import android.widget.TextView
import androidx.biometric.UnitFormat
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import app.ui.handlers.RadiusChangeCallback

class RadiusChangeListener(private val host: LocationPickerView) : RadiusChangeCallback {
    override fun onRadiusChanged(radiusInKm: Double) {
        // With no map yet nothing changes, not even the label or selectedRadius.
        if (host.map == null) return
        host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).isChangingDistance = true
        // Kilometres to metres
        val newRadius = radiusInKm * 1000
        // For example, 2.5 km gives a 2500 m circle, which replaces the previous circle rather
        // than adding to it.
        host.radiusCircle?.remove()
        val currentLocation: LatLng = host.map!!.cameraPosition.target
        host.radiusCircle =
            host.map!!.addCircle(CircleOptions().apply {
                center(currentLocation)
                radius(newRadius)
                strokeColor(Color.TRANSPARENT)
            })
        host.map!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                currentLocation,
                host.getZoomForCircle(host.radiusCircle)
            ), RadiusAnimationCallback(
                host, newRadius
            )
        )
        host.findViewById<TextView>(R.id.tvDistance).setText(UnitFormat.formatRadius(radiusInKm))
        host.selectedRadius = radiusInKm
    }

    /**
     * Both outcomes draw the same radius, so an interrupted zoom still leaves the overlay showing
     * the new value.
     */
    class RadiusAnimationCallback(
        private val host: LocationPickerView,
        private val radius: Double
    ) : GoogleMap.CancelableCallback {
        override fun onFinish() {
            host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).drawRadius(radius)
        }

        override fun onCancel() {
            host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).drawRadius(radius)
        }
    }
}
