package app.itemview.animations

import android.animation.Animator
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.support.TimeUtil
import app.support.dpToPx
import com.app.tgtg.activities.itemview.ItemViewActivity

/**
 * Starts the purchase countdown and, once the fomo layout is in place, shows the bottom nav
 * shadow and slides in the fomo message.
 *
 * @param activity the enclosing [ItemViewActivity]
 */
class BottomNavAnimatorListener(private val activity: ItemViewActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: android.animation.Animator) = Unit

    override fun onAnimationCancel(animation: android.animation.Animator) = Unit

    override fun onAnimationStart(animation: android.animation.Animator) {
        // The countdown gets the milliseconds until the item's purchaseEnd. itemLiveData must
        // already hold an item, or the `!!` throws.
        val horizontalPadding = TimeUtil.millisUntil(activity.viewModel().itemLiveData.value!!.purchaseEnd)
        PurchaseCountdown(activity, horizontalPadding).start()
    }

    override fun onAnimationEnd(animation: android.animation.Animator) {
        activity.binding.bottomNavShadow.visibility = View.VISIBLE
        // FomoLayoutAction left the message transparent and 26 dp to the left. This moves it back
        // 26 dp to its resting place while it fades in.
        activity.binding.fomoMessage.animate()
            .alpha(1f)
            .translationXBy((26.dpToPx()).toFloat())
            .setInterpolator(DecelerateInterpolator())
            .setDuration(500)
            .start()
    }
}
