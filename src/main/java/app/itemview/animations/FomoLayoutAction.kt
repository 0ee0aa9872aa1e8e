package app.itemview.animations

import android.view.View
import android.view.animation.Animation
import app.support.dpToPx
import bindings.ItemViewBinding
import com.app.tgtg.activities.itemview.ItemViewActivity

/**
 * Reveals the fomo layout when a fomo message is shown.
 *
 * @param activity the enclosing [ItemViewActivity]
 * @param binding  the item-view view binding
 */
class FomoLayoutAction(
    private val activity: ItemViewActivity,
    private val binding: ItemViewBinding,
) : Function1<Animation, Unit> {
    override fun invoke(animation: Animation) {
        if (activity.viewModel().isFomoShown) {
            // The message is hidden and shifted 26 dp left, so BottomNavAnimatorListener can slide
            // and fade it back in.
            binding.fomoMessage.alpha = 0f
            binding.fomoMessage.translationX = -(26.dpToPx()).toFloat()
            binding.fomoLayout.visibility = View.VISIBLE
            // This lifts the fomo layout 26 dp over 300 ms. The listener starts the countdown when
            // the lift starts and reveals the message when it ends.
            activity.binding.fomoLayout.animate()
                .translationYBy(-26.dpToPx().toFloat())
                .setListener(BottomNavAnimatorListener(activity))
                .setDuration(300)
                .start()
        }
    }
}
