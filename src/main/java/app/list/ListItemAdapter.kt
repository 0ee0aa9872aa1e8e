package app.list

import android.view.View
import app.items.ListItem
import app.ui.fade.MultiRunnable
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

/** A list of [ListItem] rows; [refreshRowLater] redraws one row once [view] has laid out (MultiRunnable). */
class ListItemAdapter : FastAdapter<ListItem<*>>() {

    val rows = ItemAdapter<ListItem<*>>()

    init {
        addAdapter(0, rows)
    }

    fun refreshRowLater(view: View, position: Int) {
        view.post(MultiRunnable(this, position, REFRESH_ROW))
    }

    companion object {
        /** MultiRunnable's kind for "redraw this row" (any kind past 2). */
        const val REFRESH_ROW = 3
    }
}
