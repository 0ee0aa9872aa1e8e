package app.ui.fade

/**
 * "Try again" of the store map's empty state: asks the map that is showing to load its stores
 * again from the first page.
 */
object RetryAction : () -> Unit {

    /** The map screen currently shown, set while it is visible. */
    @JvmStatic
    var onRetry: (() -> Unit)? = null

    override fun invoke() {
        onRetry?.invoke()
    }
}
