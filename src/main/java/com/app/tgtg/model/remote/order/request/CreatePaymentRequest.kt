/*
 * Request body to start a payment: the AuthorizationPayload, the provider's name and a return URL.
 * This top-level return_url is separate from the payload's own returnUrl.
 */
package com.app.tgtg.model.remote.order.request

import com.app.tgtg.model.remote.order.AuthorizationPayload
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CreatePaymentRequest(
	@SerialName("authorization_payload") val authorizationPayload: AuthorizationPayload? = null,
	@SerialName("payment_provider") val paymentProvider: String? = null,
	@SerialName("return_url") val returnUrl: String? = null
)
