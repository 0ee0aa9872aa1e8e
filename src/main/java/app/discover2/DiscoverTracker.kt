package app.discover2

import android.os.Handler
import android.os.Looper
import app.callbacks2.ActionRunnable
import app.tracking.Analytics
import app.tracking.AnalyticsEvent

/**
 * Collects the Discover cards that came into view and reports them together once the feed has
 * been still for [delayMillis], so a fast scroll does not report every card it passes.
 */
class DiscoverTracker(private val delayMillis: Long = 1000L) {

    private val handler = Handler(Looper.getMainLooper())
    private val pending = LinkedHashSet<String>()
    private val flush = ActionRunnable(this, 11)

    /** A card with [cardId] is on screen; the report waits until no new card came for a while. */
    fun seen(cardId: String) {
        pending.add(cardId)
        handler.removeCallbacks(flush)
        handler.postDelayed(flush, delayMillis)
    }

    companion object {
        /** Reports the cards collected so far, once, and starts a new batch. */
        @JvmStatic
        fun onDelayedRun(tracker: DiscoverTracker) {
            if (tracker.pending.isEmpty()) return
            Analytics.trackEvent(AnalyticsEvent.ACTION_DISCOVER_CARDS_SEEN, "Cards", tracker.pending.joinToString(","))
            tracker.pending.clear()
        }
    }
}
