package a5

import android.widget.Toast
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.support.TokenUtil
import app.support.isHttpStatus
import app.user.UserService
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import kotlinx.coroutines.launch

/**
 * Saves the email the user entered on the prompt and asks the server to send the order's receipt
 * ([receiptId]) to it; then [onDone] runs, whatever the outcome (a failure shows a message).
 */
class EmailReceiptCallback(private val activity: EmailPromptActivity, private val receiptId: String?) {

    fun send(email: String, onDone: Runnable) {
        val user = AppConfig.instance.userData
        user.email = email
        AppConfig.instance.saveUserData(user)
        activity.launch {
            UserService().updateUserData(user)
            try {
                if (receiptId != null) {
                    TokenUtil.validateToken()
                    val api = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService
                    try {
                        api.sendOrderConfirmedEmail(receiptId, OrderConfirmedEmailRequest(email))
                    } catch (e: Exception) {
                        if (e.isHttpStatus(401) && TokenUtil.refreshToken()) {
                            api.sendOrderConfirmedEmail(receiptId, OrderConfirmedEmailRequest(email))
                        } else {
                            throw e
                        }
                    }
                    Toast.makeText(activity, R.string.postpurchase_email_receipt_sent, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            }
            onDone.run()
        }
    }
}
