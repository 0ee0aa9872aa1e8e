package app.items

import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem

/** A row of the app's FastAdapter lists; [enabled] decides whether it reacts to clicks. */
abstract class ListItem<VH : RecyclerView.ViewHolder> : AbstractItem<VH>() {
    @JvmField
    var enabled: Boolean = true

    override var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }
}
