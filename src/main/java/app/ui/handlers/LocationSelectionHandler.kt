package app.ui.handlers

import com.app.tgtg.model.remote.item.LatLngInfo

/** Receives the location the user picked (from the result list or the map marker). */
interface LocationSelectionHandler {
    fun onLocationSelected(location: LatLngInfo)
}
