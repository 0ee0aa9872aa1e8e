package app.locationpicker

import android.animation.Animator
import androidx.core.util.Consumer
import app.order.notification.NotificationRatingView

/**
 * End step of an animation; [kind] 5 ends the rating card's shrink ([NotificationRatingView]
 * turns to its rated state).
 */
class TaggedActionConsumer(private val target: Any, private val kind: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        when (kind) {
            5 -> (target as NotificationRatingView).onCollapsed()
            else -> (target as Runnable).run()
        }
    }
}
