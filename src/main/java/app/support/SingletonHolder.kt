/*
 * Creates a single instance on first request with double-checked locking, then drops the factory.
 */
package app.support

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            if (instance == null) {
                // The argument is used only by the first successful call and ignored after that;
                // the creator is released once it has run.
                instance = creator!!(arg)
                creator = null
            }
            instance!!
        }
    }

}
