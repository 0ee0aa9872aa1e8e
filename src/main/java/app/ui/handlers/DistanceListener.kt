package app.ui.handlers

/** Told which search distance (in kilometres) the user picked. */
fun interface DistanceListener {
    fun onDistanceSelected(distance: Double)
}
