package events

/**
 * A one-shot value for LiveData: the first reader that asks for the content gets it, later readers
 * get null (see DispatchingObserver's default case).
 */
open class Event<out T>(@JvmField val content: T) {

    @JvmField
    var hasBeenHandled = false

    /** Returns the content once, then null. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
