package app.order.notification

import android.animation.ValueAnimator
import android.view.View

/** Applies an animated scale to a star ([view]) on both axes. [kind] 0 is the shrink step. */
class StarScaleUpdateListener(private val view: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        view.scaleX = scale
        view.scaleY = scale
    }
}
