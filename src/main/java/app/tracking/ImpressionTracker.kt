package app.tracking

/**
 * Implemented by a screen that tracks which list items the user has seen; [track] tells it
 * whether item impressions count now (true while the list is shown).
 */
interface ImpressionTracker {
    fun track(enabled: Boolean)
}
