/*
 * Keeps the checkout bottom sheet expanded. Whenever a drag starts, the state is forced back to
 * expanded, so the user cannot pull the sheet down, and slide offsets are ignored.
 */
package app.callbacks2

import android.view.View
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetStateCallback(private val fragment: EmbeddedCheckoutFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            fragment.bottomSheetBehavior.apply {
                // The behavior is nullable, so if the fragment has none yet, this does nothing.
                this?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // No implementation needed
    }
}
