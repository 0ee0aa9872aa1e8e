/*
 * Drives per-frame animation updates for the Discover screen and picks the effect by kind. Kind 0
 * writes the animated Int as the bucket list's top padding and keeps the fragment's bottomPadding.
 * Any other kind copies the animated Float to both scale axes of the target view.
 */
package app.discover.ui

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

class AnimatorUpdateHandler(
    val target: Any,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated values must be Int for kind 0 and Float otherwise, and target must fit the
        // cast, or the frame throws.
        when (kind) {
            // animates the top padding of the bucket list
            0 -> {
                (target as DiscoverFragment).run {
                    with(view!!.findViewById<RecyclerView>(R.id.bucketListRecyclerView)) {
                        setPadding(paddingLeft, animation.animatedValue as Int, paddingRight, bottomPadding)
                        scrollToPosition(0)
                    }
                }
            }
            // scales a view uniformly
            1 -> {
                (target as View).run {
                    scaleX = animation.animatedValue as Float
                    scaleY = animation.animatedValue as Float
                }
            }
            // scales an image view uniformly
            else -> {
                (target as ImageView).run {
                    scaleX = animation.animatedValue as Float
                    scaleY = animation.animatedValue as Float
                }
            }
        }
    }
}
