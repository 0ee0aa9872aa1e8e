package app.order.notification

import android.view.View
import android.view.ViewTreeObserver

/**
 * Once the "thanks" title ([titlePost]) has been laid out in its place, it fades in over the
 * rating controls that are fading out; then the listener takes itself off.
 */
class TitlePostLayoutListener(private val titlePost: View, private val ratingView: NotificationRatingView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        titlePost.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (!ratingView.isAttachedToWindow) return
        titlePost.animate().alpha(1f).setStartDelay(250L).setDuration(500L)
    }
}
