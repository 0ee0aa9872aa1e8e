/*
 * Keeps the map's bottom padding, the shadow marker's bottom margin and the overlay's bottom
 * padding in step with one integer animator, so all three move together on each frame. The
 * captured animator and the shared margin params are reused on every update, and assigning the
 * params back makes the marker lay out again.
 */
package app.locationpicker

import android.animation.ValueAnimator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.google.android.gms.maps.MapView

class MapPaddingAnimationListener(
    private val host: LocationPickerView,
    private val animator: ValueAnimator,
    private val shadowParams: ConstraintLayout.LayoutParams
) : ValueAnimator.AnimatorUpdateListener {
    // Reads the value from the captured animator, not from the callback argument.
    override fun onAnimationUpdate(animation: ValueAnimator) {
        host.findViewById<MapView>(R.id.googleMapView).setPadding(0, 0, 0, animator.animatedValue as Int)
        shadowParams.setMargins(0, 0, 0, animator.animatedValue as Int)
        host.findViewById<ImageView>(R.id.shadowMarker).layoutParams = shadowParams
        host.findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle)
            .setPadding(0, 0, 0, (animator.animatedValue as Int))
    }
}
