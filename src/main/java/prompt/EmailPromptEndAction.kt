package prompt

import android.animation.Animator
import androidx.core.util.Consumer
import app.callbacks.ViewActionRunnable
import app.support.AnimatorCallbacks
import com.app.tgtg.activities.postpurchase.email.EmailPromptView

/**
 * Kind 0: the e-mail field of the prompt has finished growing in. The one-shot listener is
 * detached and the field gets its hint, the focus and the keyboard (ViewActionRunnable kind 6).
 */
class EmailPromptEndAction(
    private val view: EmailPromptView,
    private val callbacks: AnimatorCallbacks,
    private val kind: Int
) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        if (kind != 0) return
        animator.removeListener(callbacks)
        view.post(ViewActionRunnable(view, 6))
    }
}
