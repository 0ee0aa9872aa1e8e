package app.ui.fade

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation

/**
 * Sets up the store map once, in the fragment's scope: records the running job as the map's
 * render job and asks the map view for its map (the fragment then loads the stores).
 */
class MapSetupTask(
    private val fragment: StoreMapFragment,
    private val completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        fragment.renderJob = scope.coroutineContext[Job]
        if (fragment.map == null) {
            fragment.mapView?.getMapAsync(fragment)
        }
        return Unit
    }
}
