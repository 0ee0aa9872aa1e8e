package app.popup

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import com.app.tgtg.model.remote.Country

/**
 * A drop-down list of countries, shown by its host under an anchor with [show]. Picking a row tells
 * [listener] and closes the list.
 */
class CountryAdapter(context: Context, @JvmField val items: List<Country>, @JvmField var listener: Listener?) :
    ListPopupWindow(context) {

    /** Told which country was picked. */
    fun interface Listener {
        fun onItemSelected(item: Country)
    }

    init {
        setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.displayName }))
        setOnItemClickListener(PopupItemClickListener(this))
        isModal = true
    }
}
