package app.ui.fade

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation

/**
 * The browse map's data job, started once the map is ready and the first stores arrive: it
 * records itself as the fragment's [BrowseMapFragment.job], centres the camera on the user and
 * draws the search radius around them.
 */
class MapDataCoroutine(
    private val fragment: BrowseMapFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        fragment.job = scope.coroutineContext[Job]
        fragment.centerOnUser()
        fragment.drawSearchRadius()
        return Unit
    }
}
