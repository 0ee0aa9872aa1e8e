// Stand-in for Firebase Components' Provider (Firebase, not served): gives a value on request.
package app.providers

fun interface ValueProvider<T> {
    fun get(): T
}
