/*
 * Copies an animator's current float value into the hole radius of a location-picker overlay on
 * each animation frame and redraws it; the mode passed at construction decides which of two
 * overlay types the target view is cast to.
 */
package app.popup

import android.animation.ValueAnimator
import android.view.View
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.app.tgtg.customview.LocationpickerOverlayHuawei

class AnimatorUpdateHandler(private val target: View, private val animator: ValueAnimator, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Mode 0 expects the Google overlay and any other value the Huawei one; a target of the
        // other type fails the cast.
        when (mode) {
            0 -> {
                val overlay = (target as LocationpickerOverlayGoogle)
                val hole = (animator.animatedValue as Float)
                overlay.holeRadius = hole
                overlay.invalidate()
            }
            else -> {
                val overlay = (target as LocationpickerOverlayHuawei)
                val hole = (animator.animatedValue as Float)
                overlay.holeRadius = hole
                overlay.visible = true
                overlay.invalidate()
            }
        }
    }
}
