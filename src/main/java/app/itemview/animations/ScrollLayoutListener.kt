package app.itemview.animations

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import app.support.AnimationCallbacks
import app.support.addPadding
import app.support.dpToPx
import bindings.ItemViewBinding
import com.app.tgtg.activities.itemview.ItemViewActivity

/**
 * After the first layout, pads the scroll view for the bottom container and slides the container in.
 *
 * @param view    the `View` the listener is registered on
 * @param binding the item-view view binding
 * @param activity the enclosing [ItemViewActivity]
 */
class ScrollLayoutListener(
    private val view: View,
    private val binding: ItemViewBinding,
    private val activity: ItemViewActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener is removed first so it runs only once. Otherwise every later layout would
        // add padding again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The bottom padding equals the container height, plus 26 dp when a fomo message is shown,
        // matching the lift in FomoLayoutAction.
        addPadding(
            binding.itemViewScrollView,
            bottom = if (!activity.viewModel().isFomoShown) {
                binding.container.height
            } else {
                binding.container.height + 26.dpToPx()
            },
        )
        // The container starts 1.5 heights below its place. For example, a 200 px container begins
        // 300 px down and slides up over 500 ms.
        val translateAnimationStart = TranslateAnimation(0f, 0f, (binding.container.height * 1.5).toFloat(), 0f).apply {
            duration = 500
            setAnimationListener(
                AnimationCallbacks(
                    onStart = BottomNavShowAction(activity, binding),
                    onEnd = FomoLayoutAction(activity, binding),
                ),
            )
        }
        // The slide-in starts on the main thread after a 500 ms delay.
        Handler(Looper.getMainLooper()).postDelayed(
            StartAnimationRunnable(binding, translateAnimationStart),
            500,
        )
    }
}
