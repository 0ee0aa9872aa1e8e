package app.support

import android.animation.Animator

class AnimatorCallbacks(
    var onStart: q0.a<Animator>? = null,
    onEnd: q0.a<Animator>? = null
) : Animator.AnimatorListener {

    var onEnd: q0.a<Animator>? = onEnd
    var onCancel: q0.a<Animator>? = null
    var onRepeat: q0.a<Animator>? = null

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.accept(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.accept(animation)
        // Reset after the first end, so each assigned end callback runs at most once; cancel and
        // repeat callbacks stay set.
        onEnd = null
    }

    override fun onAnimationRepeat(animation: Animator) {
        onRepeat?.accept(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        onStart?.accept(animation)
    }

}
