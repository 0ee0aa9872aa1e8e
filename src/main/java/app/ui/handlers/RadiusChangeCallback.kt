package app.ui.handlers

/** Told when the user picks a new search radius, in kilometres. */
interface RadiusChangeCallback {
    fun onRadiusChanged(radiusInKm: Double)
}
