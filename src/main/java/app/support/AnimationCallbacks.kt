/*
 * Forwards Animation.AnimationListener events to optional lambdas.
 */
package app.support

import android.view.animation.Animation

class AnimationCallbacks(
    var onStart: ((Animation) -> Unit)? = null,
    onEnd: ((Animation) -> Unit)? = null
) : Animation.AnimationListener {

    var onEnd: ((Animation) -> Unit)? = onEnd
    var onRepeat: ((Animation) -> Unit)? = null

    override fun onAnimationEnd(animation: Animation) {
        onEnd?.invoke(animation)
        // Clearing the callback makes onEnd run at most once, even when the listener is reused or
        // the animation ends again.
        onEnd = null
    }

    override fun onAnimationRepeat(animation: Animation) {
        onRepeat?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation) {
        onStart?.invoke(animation)
    }

}
