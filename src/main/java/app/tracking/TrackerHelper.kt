package app.tracking

/** Hands the tracked state to the tracking SDKs (stand-ins here); counts the syncs. */
class TrackerHelper {
    var syncCount = 0
        private set

    fun sync() {
        syncCount++
    }

    companion object {
        @JvmField
        val instance = TrackerHelper()
    }
}
