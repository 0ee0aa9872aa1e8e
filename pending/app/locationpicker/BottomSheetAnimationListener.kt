package app.locationpicker

import android.animation.ValueAnimator
import app.bottomsheet.BottomSheetFragment
import app.popup.RatingBottomSheet

/**
 * mode picks the type target is cast to: 0 LocationPickerActivity, 1 BottomSheetFragment, anything
 * else RatingBottomSheet. A target of another type throws ClassCastException.
 */
class BottomSheetAnimationListener(private val target: Any, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> (target as LocationPickerActivity).sheetBehavior!!
                .G(animator.animatedValue as Int)
            1 -> (target as BottomSheetFragment).sheetBehavior!!
                .G(animator.animatedValue as Int)
            else -> {
                (target as RatingBottomSheet).binding.container.layoutParams.height =
                    animator.animatedValue as Int
                // Without requestLayout the new container height set above would not take effect.
                target.binding.container.requestLayout()
                target.bottomSheetBehavior.G(animator.animatedValue as Int)
            }
        }
    }
}
