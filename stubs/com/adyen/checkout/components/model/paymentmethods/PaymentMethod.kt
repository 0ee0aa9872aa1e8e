// Stand-in for Adyen Checkout Android v4 (PaymentMethod): a payment method as the Adyen back end
// describes it (type and name), read from and written to its JSON.
package com.adyen.checkout.components.model.paymentmethods

import com.adyen.checkout.core.model.ModelObject
import org.json.JSONObject

open class PaymentMethod : ModelObject() {
    var type: String? = null
    var name: String? = null

    companion object {
        @JvmField
        val SERIALIZER: Serializer<PaymentMethod> = object : Serializer<PaymentMethod> {
            override fun serialize(modelObject: PaymentMethod): JSONObject = JSONObject()
                .putOpt("type", modelObject.type).putOpt("name", modelObject.name)

            override fun deserialize(jsonObject: JSONObject): PaymentMethod = PaymentMethod().apply {
                type = jsonObject.optString("type").ifEmpty { null }
                name = jsonObject.optString("name").ifEmpty { null }
            }
        }
    }
}
