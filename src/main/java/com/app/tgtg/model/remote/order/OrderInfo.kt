package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The current state of one order.
 */
@Serializable
class OrderInfo(
	@SerialName("order_id") val orderId: String? = null,
	val state: OrderState? = null
)
