/*
 * Forwards Animator.AnimatorListener events to optional Consumers, and exposes them as plain
 * fields to Java callers.
 */
package app.support

import android.animation.Animator
import androidx.core.util.Consumer

class AnimatorCallbacks @JvmOverloads constructor(
    @JvmField var onStart: Consumer<in Animator>? = null,
    onEnd: Consumer<in Animator>? = null,
    @JvmField var onCancel: Consumer<in Animator>? = null,
    @JvmField var onRepeat: Consumer<in Animator>? = null
) : Animator.AnimatorListener {

    @JvmField
    var onEnd: Consumer<in Animator>? = onEnd

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.accept(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.accept(animation)
        // onEnd is cleared after its first call, so a later end on the same listener does nothing,
        // while the other callbacks keep firing.
        onEnd = null
    }

    override fun onAnimationRepeat(animation: Animator) {
        onRepeat?.accept(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        onStart?.accept(animation)
    }

}
