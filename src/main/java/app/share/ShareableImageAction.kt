package app.share

import android.animation.Animator
import androidx.core.util.Consumer

/** End of the shareable picture's fade-in: kind 1 offers the share button, any other kind hides it. */
class ShareableImageAction(private val screen: ShareableImageScreen, private val kind: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        if (kind == 1) screen.showShareButton() else screen.hideShareButton()
    }
}
