package items

import android.content.Context
import app.analytics.ItemOrigin
import app.support.SingletonHolder
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import com.app.tgtg.model.remote.item.response.Item

/**
 * The trail of items the user has opened since the feed was last loaded: each shown item is
 * recorded with where it was opened from (and the deep link that led to it, if any). The feed
 * clears the trail when it reloads.
 */
class ItemNavigator private constructor(context: Context) {

    /** One opened item: its id, where it was opened from, its list position and section. */
    class Visit(val itemId: String?, val origin: ItemOrigin, val position: Int, val section: Int, val deeplinkId: String?)

    @JvmField
    val backStack: MutableList<Visit> = ArrayList()

    fun open(item: Item, origin: ItemOrigin, source: Any?, position: Int, section: Int, deeplinkId: String?) {
        val visit = Visit(item.information.itemId, origin, position, section, deeplinkId)
        backStack.add(visit)
        Analytics.track(AnalyticsEvent.SCREEN_ITEM_VIEW, "origin", origin.name)
    }

    companion object {
        @JvmField
        val navigatorHolder = SingletonHolder<ItemNavigator, Context> { ItemNavigator(it.applicationContext) }
    }
}
