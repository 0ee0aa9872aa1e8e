/*
 * Declares one setter through which an implementer receives its presenter of type T.
 */
package presenter

interface PresenterAware<T> {
    fun setPresenter(presenter: T)
}
