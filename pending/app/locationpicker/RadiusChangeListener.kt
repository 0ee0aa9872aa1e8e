package app.locationpicker

import android.widget.TextView
import androidx.biometric.z_2
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import app.ui.handlers.RadiusChangeCallback

class RadiusChangeListener(private val host: LocationPickerActivity) : RadiusChangeCallback {
    override fun onRadiusChanged(radiusInKm: Double) {
        // With no map, nothing is drawn, and selectedRadius and tvDistance are left unchanged.
        if (host.map == null) return
        host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).isChangingDistance = true
        // Kilometres to metres
        val newRadius = radiusInKm * 1000
        host.radiusCircle?.b()
        val currentLocation: LatLng = host.map!!.e().a_4
        host.radiusCircle =
            host.map!!.a(CircleOptions().apply {
                center(currentLocation)
                // The radius is in metres. For example, 2.5 km gives 2500.0.
                b = newRadius
                d = android.R.color.transparent
            })
        host.map!!.d(
            ud.b_2.c(
                currentLocation,
                host.getZoomForCircle(host.radiusCircle)
            ), RadiusAnimationCallback(
                host, newRadius
            )
        )
        host.findViewById<TextView>(R.id.tvDistance).setText(z_2.n(radiusInKm))
        // selectedRadius holds kilometres, not the metre value used for the circle.
        host.selectedRadius = radiusInKm
    }

    /**
     * Finish and cancel both draw the radius, so the overlay shows the new value even if the
     * camera move is interrupted.
     */
    class RadiusAnimationCallback(
        private val host: LocationPickerActivity,
        private val radius: Double
    ) : ud.c_2.a {
        override fun onFinish() {
            host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).drawRadius(radius)
        }

        override fun onCancel() {
            host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).drawRadius(radius)
        }
    }
}
