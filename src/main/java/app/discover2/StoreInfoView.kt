package app.discover2

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.discover.StoreItem
import app.support.dpToPx
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.model.remote.item.StoreInformation

/**
 * A store's card in a list: name and branch. A tap goes to [itemClickListener] with the store
 * and the card's list row (through UiEventConsumer kind 12).
 */
class StoreInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    @JvmField
    var itemClickListener: @JvmSuppressWildcards ((StoreInformation, StoreItem.StoreViewHolder) -> Unit)? = null

    @JvmField
    var storeViewHolder: StoreItem.StoreViewHolder? = null

    private val name = TextView(context).apply { textSize = 16f }
    private val branch = TextView(context)

    init {
        orientation = VERTICAL
        setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
        addView(name)
        addView(branch)
    }

    fun bind(store: StoreInformation, holder: StoreItem.StoreViewHolder?) {
        storeViewHolder = holder
        name.text = store.storeName.orEmpty()
        branch.text = store.branch.orEmpty()
        val click = UiEventConsumer(this, 12)
        setOnClickListener { click.accept(store) }
    }
}
