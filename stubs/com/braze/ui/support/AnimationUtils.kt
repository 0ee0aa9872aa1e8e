// Stand-in for Braze's UI animation helpers (Braze Android UI, not served): plain view animations.
package com.braze.ui.support

import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

object AnimationUtils {
    /** Sets the duration and a decelerating (opening) or accelerating interpolator. */
    @JvmStatic
    fun setAnimationParams(animation: Animation, duration: Long, isOpening: Boolean): Animation {
        animation.duration = duration
        animation.interpolator = if (isOpening) DecelerateInterpolator() else AccelerateInterpolator()
        return animation
    }

    /** A vertical move between fractions of the view's own height (0 = in place, -1 = one height up). */
    @JvmStatic
    fun createVerticalAnimation(fromY: Float, toY: Float, duration: Long, isOpening: Boolean): Animation =
        setAnimationParams(
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
            ),
            duration, isOpening
        )
}
