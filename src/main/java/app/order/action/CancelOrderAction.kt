package app.order.action

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import kotlinx.coroutines.launch

/**
 * Confirmed "cancel order" on the order screen: asks the server to cancel the shown order, then
 * reloads the order so the screen shows the cancelled state; a failure is told in a toast.
 */
class CancelOrderAction(private val orderActivity: OrderActivity) : () -> Unit {
    override fun invoke() {
        val order = orderActivity.getOrderViewModel().orderData().currentValue() as Order? ?: return
        orderActivity.lifecycleScope.launch {
            try {
                (ApiClient.instance ?: ApiClient(true, false)).apiService
                    .cancelOrder(order.orderId, CancelOrderRequest())
                orderActivity.getOrderViewModel().refresh()
            } catch (e: Exception) {
                Toast.makeText(orderActivity, R.string.cancel_order_failed, Toast.LENGTH_LONG).show()
            }
        }
    }
}
