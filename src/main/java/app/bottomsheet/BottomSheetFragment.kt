package app.bottomsheet

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet screen whose [sheetBehavior] (peek height, state) is reachable once the sheet
 * shows, so its height can be animated.
 */
open class BottomSheetFragment : BottomSheetDialogFragment() {

    var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onStart() {
        super.onStart()
        sheetBehavior = (dialog as? BottomSheetDialog)?.behavior
    }
}
