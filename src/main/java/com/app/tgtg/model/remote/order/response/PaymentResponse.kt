package com.app.tgtg.model.remote.order.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * state is the payment's progress; payload carries the provider's next action when one is
 * needed; destinations, once paid, names the screens that follow (Destination.METADATA_DESTINATIONS).
 */
@Serializable
class PaymentResponse(
	@SerialName("payment_id") val paymentId: String? = null,
	@SerialName("order_id") val orderId: String? = null,
	val state: String? = null,
	val payload: String? = null,
	val destinations: List<String>? = null
)
