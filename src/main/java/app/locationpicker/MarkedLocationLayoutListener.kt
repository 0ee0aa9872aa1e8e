/*
 * Runs once, after the next layout pass. It unregisters itself and picks a target Y from the
 * bottom of the marked-location button, or from the current-location button when the first has no
 * laid-out bottom yet. It then fades the marked-location button in and passes that Y to an
 * AnimatorConsumer when the fade ends.
 */
package app.locationpicker

import android.view.ViewTreeObserver
import android.widget.Button
import com.app.tgtg.R
import app.support.AnimatorCallbacks
import app.support.dpToPx
import app.callbacks2.AnimatorConsumer

class MarkedLocationLayoutListener(
    private val host: LocationPickerView
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener is removed first so that later layout passes don't start the fade again.
        host.findViewById<Button>(R.id.btnUseMarkedLocation).viewTreeObserver.removeOnGlobalLayoutListener(
            this
        )
        // Falls back to the current-location button when the marked-location button has no layout yet.
        val newYValue: Int = if (host.findViewById<Button>(R.id.btnUseMarkedLocation).bottom == 0) {
            host.findViewById<Button>(R.id.tvUseCurrentLocationBtn).bottom + 80.dpToPx()
        } else {
            host.findViewById<Button>(R.id.btnUseMarkedLocation).bottom + 12.dpToPx()
        }
        val animator = host.findViewById<Button>(R.id.btnUseMarkedLocation).animate().alpha(1f)
        val callbacks = AnimatorCallbacks()
        callbacks.onEnd = AnimatorConsumer(
            host,
            newYValue,
            1
        )
        animator.setListener(callbacks).start()
    }
}
