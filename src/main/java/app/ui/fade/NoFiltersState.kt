package app.ui.fade

/**
 * The browse map's "nothing found" action when no filters are set: there is nothing to clear, so
 * the screen offers no button for it.
 */
object NoFiltersState : () -> Unit {
    override fun invoke() {}
}
