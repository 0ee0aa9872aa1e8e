package app.discover2

import android.animation.ValueAnimator
import android.view.View

/** Grows a rating star with the animated value (its scale). */
class StarGrowUpdateListener(private val star: View, private val index: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        star.scaleX = scale
        star.scaleY = scale
    }
}

/** Shrinks a rating star back with the animated value (its scale). */
class StarShrinkUpdateListener(private val star: View, private val index: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        star.scaleX = scale
        star.scaleY = scale
    }
}
