package app.itemview.animations

import android.view.View
import android.view.animation.Animation
import bindings.ItemViewBinding
import com.app.tgtg.activities.itemview.ItemViewActivity

/**
 * Shows the bottom nav layout, and its shadow when no fomo message is shown.
 *
 * @param activity the enclosing [ItemViewActivity]
 * @param binding  the item-view view binding
 */
class BottomNavShowAction(
    private val activity: ItemViewActivity,
    private val binding: ItemViewBinding,
) : Function1<Animation, Unit> {
    override fun invoke(animation: Animation) {
        // The shadow is shown here only when there is no fomo message. Otherwise
        // BottomNavAnimatorListener shows it when the fomo lift ends.
        if (!activity.viewModel().isFomoShown) {
            binding.bottomNavShadow.visibility = View.VISIBLE
        }
        binding.bottomNavLayout.visibility = View.VISIBLE
    }
}
