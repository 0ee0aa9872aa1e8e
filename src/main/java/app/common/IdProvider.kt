package app.common

/** Gives the id that stands for this value, such as the string resource of its label. */
interface IdProvider<T> {
    fun get(): T
}
