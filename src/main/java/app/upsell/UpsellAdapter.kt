package app.upsell

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.GenericItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

/** The list of the upsell screen: store cards and info cards in one FastAdapter. */
class UpsellAdapter : FastAdapter<GenericItem>() {

    /** The rows of the list; [UpsellItems.setItems] replaces them all. */
    class UpsellItems : ItemAdapter<GenericItem>() {
        fun setItems(items: List<*>) {
            set(items.filterIsInstance<GenericItem>())
        }
    }

    @JvmField
    val listAdapter = UpsellItems()

    init {
        addAdapter(0, listAdapter)
    }
}
