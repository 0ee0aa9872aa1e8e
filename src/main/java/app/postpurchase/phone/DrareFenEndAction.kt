package app.postpurchase.phone

import android.animation.Animator
import androidx.core.util.Consumer
import app.callbacks2.DeferredActionRunnable
import app.support.AnimatorCallbacks
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView

/**
 * End of the phone field's entrance animation: stops listening to it and lets the field take the
 * focus and the keyboard (with its hint) once the view is idle.
 */
class DrareFenEndAction(
    private val view: PhonePromptView,
    private val callbacks: AnimatorCallbacks
) : Consumer<Animator> {

    override fun accept(animation: Animator) {
        animation.removeListener(callbacks)
        view.post(DeferredActionRunnable(view, 8))
    }
}
