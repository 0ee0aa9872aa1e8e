/*
 * Switches the item view into its window-closed state. It refreshes the layout and view model,
 * slides the container back up over one second and dims the screen to 0.4 alpha. It also fades out
 * the slide and closed labels and sets the window-closed text.
 */
package app.itemview.animations

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import app.support.AnimatorCallbacks
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

/**
 * Refreshes the item view and switches it to the "window closed" state.
 */
class WindowClosedAnimation(private val activity: ItemViewActivity) : Function1<Animation, Unit> {
    override fun invoke(animation: Animation) {
        activity.refreshLayout()
        activity.viewModel().refresh()

        // The container starts 1.5 times its height below its place, so a 200 px container starts
        // 300 px down. fillAfter keeps it at the end position.
        val translateAnimationEnd = TranslateAnimation(0f, 0f, (activity.binding.container.height * 1.5).toFloat(), 0f).apply {
            duration = 1000
            fillAfter = true
        }
        activity.binding.container.startAnimation(translateAnimationEnd)
        activity.binding.dimmedView.animate().alpha(0.4f).setDuration(1000).start()
        activity.binding.slideLabel.animate().alpha(0f).setDuration(1000).start()
        activity.binding.closedLabel.run {
            // When this 500 ms fade ends, MultiConsumer kind 0 restyles the label and fades it
            // back in.
            animate().alpha(0f).setDuration(500).setListener(
                AnimatorCallbacks().apply { onEnd = MultiConsumer(activity, 0) },
            ).start()
        }
        activity.binding.slideLabel.animate().alpha(0f).setDuration(1000).start()
        activity.binding.closedText.text = activity.getText(R.string.store_item_label_window_closed)
    }
}
