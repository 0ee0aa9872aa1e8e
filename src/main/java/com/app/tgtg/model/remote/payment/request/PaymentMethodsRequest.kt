package com.app.tgtg.model.remote.payment.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * supportedTypes names the PaymentType values this device can use.
 */
@Serializable
class PaymentMethodsRequest(
	@SerialName("supported_types") val supportedTypes: List<String>? = null
)
