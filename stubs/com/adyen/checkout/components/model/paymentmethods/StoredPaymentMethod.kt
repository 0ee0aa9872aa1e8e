// Stand-in for Adyen Checkout Android v4 (StoredPaymentMethod): a saved card as Adyen describes it.
package com.adyen.checkout.components.model.paymentmethods

import org.json.JSONObject

/**
 * Only type, name, id and lastFour are read and written here, unlike the library's saved card,
 * which also carries fields such as brand, expiry and holder name.
 */
class StoredPaymentMethod : PaymentMethod() {
    var id: String? = null
    var lastFour: String? = null

    companion object {
        @JvmField
        val SERIALIZER: Serializer<StoredPaymentMethod> = object : Serializer<StoredPaymentMethod> {
            override fun serialize(modelObject: StoredPaymentMethod): JSONObject = JSONObject()
                .putOpt("type", modelObject.type).putOpt("name", modelObject.name)
                .putOpt("id", modelObject.id).putOpt("lastFour", modelObject.lastFour)

            override fun deserialize(jsonObject: JSONObject): StoredPaymentMethod = StoredPaymentMethod().apply {
                type = jsonObject.optString("type").ifEmpty { null }
                name = jsonObject.optString("name").ifEmpty { null }
                id = jsonObject.optString("id").ifEmpty { null }
                lastFour = jsonObject.optString("lastFour").ifEmpty { null }
            }
        }
    }
}
