package app.itemview.animations

import app.discover2.CarouselView
import app.discover2.CarouselView.Companion.onCarouselDataChanged

/** Told when a list's data changed; kind 4: a discover carousel updates its dots or goes away. */
class DataChangedCallback(private val target: Any, private val kind: Int) : (Boolean?) -> Unit {
    override fun invoke(updated: Boolean?) {
        when (kind) {
            4 -> (target as CarouselView).onCarouselDataChanged(updated)
            else -> {}
        }
    }
}
