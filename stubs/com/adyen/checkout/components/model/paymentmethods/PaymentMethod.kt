// Stand-in for Adyen Checkout Android v4 (PaymentMethod): a payment method as the Adyen back end
// describes it (type, name and, for iDEAL, the banks), read from and written to its JSON.
package com.adyen.checkout.components.model.paymentmethods

import com.adyen.checkout.core.model.ModelObject
import org.json.JSONArray
import org.json.JSONObject

open class PaymentMethod : ModelObject() {
    var type: String? = null
    var name: String? = null
    var issuers: List<Issuer>? = null

    companion object {
        @JvmField
        val SERIALIZER: Serializer<PaymentMethod> = object : Serializer<PaymentMethod> {
            override fun serialize(modelObject: PaymentMethod): JSONObject = JSONObject()
                .putOpt("type", modelObject.type).putOpt("name", modelObject.name)
                .putOpt("issuers", modelObject.issuers?.let { list -> JSONArray(list.map { JSONObject().put("id", it.id).put("name", it.name) }) })

            override fun deserialize(jsonObject: JSONObject): PaymentMethod = PaymentMethod().apply {
                type = jsonObject.optString("type").ifEmpty { null }
                name = jsonObject.optString("name").ifEmpty { null }
                issuers = jsonObject.optJSONArray("issuers")?.let { array ->
                    (0 until array.length()).map { array.getJSONObject(it).let { o -> Issuer(o.optString("id"), o.optString("name")) } }
                }
            }
        }
    }
}

/** A bank of a payment method (iDEAL): its id, sent with the payment, and its name. */
class Issuer(val id: String, val name: String)
