/*
 * Adapts MotionLayout transition callbacks to optional lambdas, and does nothing for any callback
 * that is null.
 */
package app.support

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Adapts MotionLayout.TransitionListener to optional lambdas; only onCompleted and onStarted can be supplied
 * through the constructor.
 */
class MotionTransitionListener(
    private val onCompleted: ((motionLayout: MotionLayout?, currentId: Int) -> Unit)? = null,
    private val onStarted: ((motionLayout: MotionLayout?, startId: Int, endId: Int) -> Unit)? = null,
) : MotionLayout.TransitionListener {

    /**
     * Both properties are vals fixed at null with no other way to set them, so onTransitionChange
     * and onTransitionTrigger never call anything.
     */
    val onChange: ((motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) -> Unit)? = null //not used
    val onTrigger: ((motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) -> Unit)? = null //not used


    /**
     * The ?: Unit keeps the return type Unit whether or not a callback is present.
     */
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) =
        onChange?.invoke(motionLayout, startId, endId, progress) ?: Unit

    /**
     * Forwards startId and endId unchanged to the onStarted lambda when one was supplied.
     */
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) =
        onStarted?.invoke(motionLayout, startId, endId) ?: Unit

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) =
        onTrigger?.invoke(motionLayout, triggerId, positive, progress) ?: Unit

    /**
     * Forwards the completed state id to onCompleted when one was supplied.
     */
    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) =
        onCompleted?.invoke(motionLayout, currentId) ?: Unit

}
