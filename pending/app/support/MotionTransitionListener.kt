package app.support

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Adapts MotionLayout.h_2 to optional lambdas; only onCompleted and onStarted can be supplied
 * through the constructor.
 */
class MotionTransitionListener(
    private val onCompleted: ((motionLayout: MotionLayout?, currentId: Int) -> Unit)? = null,
    private val onStarted: ((motionLayout: MotionLayout?, startId: Int, endId: Int) -> Unit)? = null,
) : MotionLayout.h_2 {

    val onChange: ((motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) -> Unit)? = null //not used
    val onTrigger: ((motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) -> Unit)? = null //not used


    override fun a(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) =
        onChange?.invoke(motionLayout, startId, endId, progress) ?: Unit

    override fun b(motionLayout: MotionLayout?, startId: Int, endId: Int) =
        onStarted?.invoke(motionLayout, startId, endId) ?: Unit

    override fun c(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) =
        onTrigger?.invoke(motionLayout, triggerId, positive, progress) ?: Unit

    /**
     * Receives the id of the state reached; does nothing when no onCompleted lambda was given.
     */
    override fun d(motionLayout: MotionLayout?, currentId: Int) =
        onCompleted?.invoke(motionLayout, currentId) ?: Unit

}
