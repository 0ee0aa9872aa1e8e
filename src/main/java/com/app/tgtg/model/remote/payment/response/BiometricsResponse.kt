/*
 * Server answer carrying one saved payment method's identifier. The @JvmField CREATOR is the
 * static field Android's Parcelable lookup needs, so the object can go in an Intent or Bundle.
 */
package com.app.tgtg.model.remote.payment.response

import com.app.tgtg.model.remote.JsonParcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BiometricsResponse(
	@SerialName("saved_payment_method_identifier") val savedPaymentMethodIdentifier: String? = null
) : JsonParcelable() {

	companion object {
		@JvmField
		val CREATOR = creator<BiometricsResponse>()
	}
}
