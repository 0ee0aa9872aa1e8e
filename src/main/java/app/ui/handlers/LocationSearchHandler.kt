package app.ui.handlers

import com.app.tgtg.model.remote.mapService.Locations

/**
 * Search side of the location picker: the list view that shows results, and whether the
 * "no results" hint has already been shown for the current run of empty results.
 */
interface LocationSearchHandler {
    val view: ResultsView
    var noResultsShown: Boolean

    /** The list that shows location search results and a hint in place of an empty list. */
    interface ResultsView {
        fun showLocations(locations: List<Locations>)
        fun setHintForList(hintRes: Int)
        fun setHintVisible(visible: Boolean)
        fun setListVisible(visible: Boolean)
    }
}
