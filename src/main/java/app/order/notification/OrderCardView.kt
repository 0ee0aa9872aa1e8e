/*
 * Base layout for order cards; each subclass's bind receives an Order, and order can hold it.
 */
package app.order.notification

import android.content.Context
import android.widget.LinearLayout
import com.app.tgtg.model.remote.Order

abstract class OrderCardView(context: Context) : LinearLayout(context) {

    var order: Order? = null

    abstract fun bind(order: Order)
}
