/*
 * Callback that does nothing, used where an action must be supplied but no effect is wanted.
 */
package app.popup

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
