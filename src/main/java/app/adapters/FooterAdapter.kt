package app.adapters

import app.items.ListItem
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

/** The footer section of a paged FastAdapter list (at most the loading row). */
class FooterAdapter : ItemAdapter<GenericItem>() {
    fun removeFooter() {
        clear()
    }

    /** A page has arrived: the loading row goes. */
    fun update() {
        removeFooter()
    }

    fun addItems(items: Array<ListItem<*>>) {
        add(*items)
    }
}
