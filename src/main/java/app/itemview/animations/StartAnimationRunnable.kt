/*
 * Starts a translate animation on the item view container as a Runnable, so a Handler can post it
 * with a delay.
 */
package app.itemview.animations

import android.view.animation.TranslateAnimation
import bindings.ItemViewBinding

/**
 * Starts [animation] on the binding's container.
 */
class StartAnimationRunnable(
    private val binding: ItemViewBinding,
    private val animation: TranslateAnimation,
) : Runnable {
    override fun run() = binding.container.startAnimation(animation)
}
