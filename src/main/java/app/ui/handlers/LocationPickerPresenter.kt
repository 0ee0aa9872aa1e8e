package app.ui.handlers

/**
 * Presenter of the location picker: free-text search of places, and the chosen location
 * (through [LocationSelectionHandler]).
 */
interface LocationPickerPresenter : LocationSelectionHandler {
    /** Searches places matching [query]; results reach the picker's list. */
    fun search(query: String)

    /** Clears the current search and shows the initial hint again. */
    fun resetSearch()
}
