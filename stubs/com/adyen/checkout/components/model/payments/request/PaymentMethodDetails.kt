// Stand-in for Adyen Checkout Android v4 (PaymentMethodDetails and the card, iDEAL and MB WAY
// details the app submits): the shopper's entered details, serialized as JSON for the back end.
package com.adyen.checkout.components.model.payments.request

import com.adyen.checkout.core.model.ModelObject
import org.json.JSONObject

abstract class PaymentMethodDetails : ModelObject() {
    var type: String? = null

    open fun toJson(): JSONObject = JSONObject().putOpt("type", type)

    companion object {
        @JvmField
        val SERIALIZER: Serializer<PaymentMethodDetails> = object : Serializer<PaymentMethodDetails> {
            override fun serialize(modelObject: PaymentMethodDetails): JSONObject = modelObject.toJson()
            // Reading JSON always throws in this stub, unlike the library, whose serializer picks
            // the concrete details class from the type field and parses it.
            override fun deserialize(jsonObject: JSONObject): PaymentMethodDetails =
                throw UnsupportedOperationException("details are only sent, never read")
        }
    }
}

class CardPaymentMethod : PaymentMethodDetails() {
    var encryptedCardNumber: String? = null
    var encryptedExpiryMonth: String? = null
    var encryptedExpiryYear: String? = null
    var encryptedSecurityCode: String? = null
    var storedPaymentMethodId: String? = null

    override fun toJson(): JSONObject = super.toJson()
        .putOpt("encryptedCardNumber", encryptedCardNumber).putOpt("encryptedExpiryMonth", encryptedExpiryMonth)
        .putOpt("encryptedExpiryYear", encryptedExpiryYear).putOpt("encryptedSecurityCode", encryptedSecurityCode)
        .putOpt("storedPaymentMethodId", storedPaymentMethodId)
}

class IdealPaymentMethod : PaymentMethodDetails() {
    var issuer: String? = null
    override fun toJson(): JSONObject = super.toJson().putOpt("issuer", issuer)
}

class MBWayPaymentMethod : PaymentMethodDetails() {
    var telephoneNumber: String? = null
    override fun toJson(): JSONObject = super.toJson().putOpt("telephoneNumber", telephoneNumber)
}
