package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the app sends to authorise a payment. type names the payload kind
 * ("adyenAuthorizationPayload", "adyenAdditionalAuthorizationPayload",
 * "braintreeAuthorizationPayload"); the other fields are filled as that kind needs.
 */
@Serializable
class AuthorizationPayload(
	@SerialName("return_url") val returnUrl: String? = null,
	@SerialName("checkout_reference") val checkoutReference: String? = null,
	@SerialName("save_payment_method") val savePaymentMethod: Boolean = false,
	@SerialName("payment_type") val paymentType: String? = null,
	val type: String = "",
	val payload: String? = null,
	val details: String? = null,
	@SerialName("payment_data") val paymentData: String? = null,
	val nonce: String? = null,
	val signature: String? = null,
	@SerialName("device_data") val deviceData: String? = null
)
