package app.locationpicker

import android.animation.ValueAnimator
import app.bottomsheet.BottomSheetFragment
import app.popup.RatingBottomSheet

/**
 * mode picks the type target is cast to: 0 LocationPickerView, 1 BottomSheetFragment, anything
 * else RatingBottomSheet. A target of another type throws ClassCastException.
 */
class BottomSheetAnimationListener(private val target: Any, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> (target as LocationPickerView).sheetBehavior!!
                .setPeekHeight(animator.animatedValue as Int)
            1 -> (target as BottomSheetFragment).sheetBehavior!!
                .setPeekHeight(animator.animatedValue as Int)
            else -> {
                (target as RatingBottomSheet).binding.root.layoutParams.height =
                    animator.animatedValue as Int
                // Without requestLayout the new container height set above would not take effect.
                target.binding.root.requestLayout()
                target.sheetBehavior.peekHeight = animator.animatedValue as Int
            }
        }
    }
}
