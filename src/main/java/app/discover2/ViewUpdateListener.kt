package app.discover2

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.app.tgtg.R

/**
 * Animator steps of the shareable-moment card; kind 1 blends the share container's background
 * from blue to white as the animation runs (0 to 1).
 */
class ViewUpdateListener(private val view: ShareableMomentView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> {
                val ratio = animation.animatedValue as Float
                val from = view.resources.getColor(R.color.background_blue, null)
                val to = view.resources.getColor(android.R.color.white, null)
                view.findViewById<ConstraintLayout>(R.id.shareContainer).setBackgroundColor(ColorUtils.blendARGB(from, to, ratio))
            }
            else -> view.alpha = animation.animatedValue as Float
        }
    }
}
