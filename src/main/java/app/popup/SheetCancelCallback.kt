/*
 * Bottom sheet callback that cancels the share dialog once the sheet reaches the hidden state, so
 * a swipe-away runs its cancel listener; slide offsets are ignored.
 */
package app.popup

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCancelCallback(private val sheet: ShareSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) sheet.cancel()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // ignore
    }
}
