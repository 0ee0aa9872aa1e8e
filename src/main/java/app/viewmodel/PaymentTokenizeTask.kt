package app.viewmodel

import android.util.Base64
import app.payment.PaymentViewModel
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import java.security.KeyPair
import java.security.Signature
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Pays with a saved card after the user confirmed with biometrics: the order reference and the
 * payment start time are signed with the card's private key from the device key store, and the
 * signature goes with the stored card's details. Without a key pair no signature is sent and the
 * server decides whether the card may still be used.
 */
class PaymentTokenizeTask(
    private val viewModel: PaymentViewModel,
    private val paymentMethods: PaymentMethods,
    private val keyPair: KeyPair?,
    private val type: String,
    private val checkoutReference: String,
    private val startTime: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val signature = keyPair?.let { pair ->
            runCatching {
                val signer = Signature.getInstance("SHA256withRSA")
                signer.initSign(pair.private)
                signer.update("$checkoutReference:$startTime".toByteArray())
                Base64.encodeToString(signer.sign(), Base64.NO_WRAP)
            }.getOrNull()
        }
        val details = JSONObject()
            .put("type", type)
            .putOpt("storedPaymentMethodId", paymentMethods.cardIdentifier)
            .toString()
        val payload = AuthorizationPayload(
            checkoutReference = checkoutReference,
            paymentType = paymentMethods.paymentType?.name,
            type = "adyenAuthorizationPayload",
            payload = details,
            signature = signature
        )
        viewModel.submitPayment(payload, paymentMethods, null, checkoutReference)
    }
}
