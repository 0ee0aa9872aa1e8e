/*
 * Click handler that runs the header's change-location callback if one is set and does nothing
 * otherwise.
 */
package app.popup

import android.view.View
import com.app.tgtg.customview.LocationHeaderView

class LocationHeaderClickHandler(private val locationHeader: LocationHeaderView) : Function1<View, Unit> {
    override fun invoke(view: View) {
        locationHeader.onChangeLocation?.invoke()
    }
}
