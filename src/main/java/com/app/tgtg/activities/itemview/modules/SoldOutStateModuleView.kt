package com.app.tgtg.activities.itemview.modules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

/**
 * The item screen's "sold out" module: when the next sale starts, and (for an item that is not a
 * favourite yet) a prompt to make it one, so the user hears when it is back.
 */
class SoldOutStateModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The views of layout sold_out_state_module_view. */
    class Binding(@JvmField val rootView: View) {
        @JvmField val contentContainer: LinearLayout = rootView.findViewById(R.id.contentContainer)
        @JvmField val tvNextSale: TextView = rootView.findViewById(R.id.tvNextSale)
        @JvmField val clSoldOutFavView: View = rootView.findViewById(R.id.clSoldOutFavView)
        @JvmField val btnSoldOutAction: Button = rootView.findViewById(R.id.btnSoldOutAction)
    }

    val binding: Binding

    /** The sold-out item shown. */
    var item: Item? = null

    /** Told when the user asks to make the item a favourite. */
    var onFavoriteClick: ((Item) -> Unit)? = null

    init {
        orientation = VERTICAL
        binding = Binding(LayoutInflater.from(context).inflate(R.layout.sold_out_state_module_view, this, true))
    }
}
