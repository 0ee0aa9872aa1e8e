/*
 * Inflates the upsell card layout as a full-width list row and sends taps on its root layout to an
 * UpsellClickListener built with this card. bind only stores the order.
 */
package app.order.notification

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.isVisible
import app.support.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.StoreLocation

class UpsellCardView(
    context: Context
) : OrderCardView(context) {

    var pickupLocation: StoreLocation? = null
    var showUpsellCard: Boolean = false
        set(value) {
            field = value
            // Only a true value changes visibility, so setting false does not hide a card already
            // shown.
            if (field) {
                rootUpsellLayout.isVisible = true
            }
        }

    private val rootUpsellLayout by lazy { findViewById<LinearLayout>(R.id.rootUpsellLayout) }

    init {
        // Inflation must come first because the lazy rootUpsellLayout lookup used below needs the
        // inflated children.
        inflate(context, R.layout.order_upsell_card, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootUpsellLayout.setOnClick { v -> UpsellClickListener(this).onClick(v) }
    }

    override fun bind(order: Order) {
        this.order = order
    }
}
