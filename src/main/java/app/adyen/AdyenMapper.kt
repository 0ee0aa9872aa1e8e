package app.adyen

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.app.tgtg.model.remote.payment.PaymentMethods
import org.json.JSONObject

/**
 * Turns a server payment method into Adyen's models, from the Adyen JSON the server sends with it
 * ("adyen_payload"). A saved card without a payload still gets its id and last digits.
 */
object AdyenMapper {

    @JvmStatic
    fun toPaymentMethod(paymentMethods: PaymentMethods): PaymentMethod =
        PaymentMethod.SERIALIZER.deserialize(json(paymentMethods))

    @JvmStatic
    fun toStoredPaymentMethod(paymentMethods: PaymentMethods): StoredPaymentMethod {
        val stored = StoredPaymentMethod.SERIALIZER.deserialize(json(paymentMethods))
        if (stored.id == null) stored.id = paymentMethods.cardIdentifier
        if (stored.lastFour == null) stored.lastFour = paymentMethods.lastFourDigits
        if (stored.type == null) stored.type = "scheme"
        return stored
    }

    private fun json(paymentMethods: PaymentMethods): JSONObject =
        paymentMethods.adyenPayload?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
}
