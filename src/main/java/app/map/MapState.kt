package app.map

/** What the browse map or list shows when it has no stores to show. */
sealed class MapState {
    /** Nobody is signed in (and no guest): stores show after logging in. */
    object MapStateEmpty : MapState() {
        @JvmField
        val instance: MapStateEmpty = this
    }

    /** Someone is signed in but nothing was found; [action] is what the screen's button does. */
    class MapStateWithData(@JvmField val action: () -> Unit) : MapState()
}
