package listener

/** A view that wants to hear when its host screen resumes. */
interface LifecycleAware {
    fun onResume()
}
