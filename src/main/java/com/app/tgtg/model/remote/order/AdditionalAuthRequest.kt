/*
 * Request body for a further payment authorisation step: the payload and the payment provider's
 * name.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AdditionalAuthRequest(
	@SerialName("authorization_payload") val authorizationPayload: AuthorizationPayload? = null,
	@SerialName("payment_provider") val paymentProvider: String? = null
)
