package app.listeners

import android.os.SystemClock
import android.view.View

/**
 * Forwards a click to onClick, ignoring a second click that follows the last handled one within
 * MIN_INTERVAL_MS (a double tap opens a screen once).
 */
class ClickListener : View.OnClickListener {
    var onClick: ((View) -> Unit)? = null

    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < MIN_INTERVAL_MS) return
        lastClickAt = now
        onClick?.invoke(v)
    }

    companion object {
        const val MIN_INTERVAL_MS = 500L
    }
}
