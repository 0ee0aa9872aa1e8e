package com.app.tgtg.model.remote.order.response

import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable

/**
 * A reservation of the item: state says whether it was made, order holds it when it was.
 */
@Serializable
class CreateOrderResponse(
	val state: CreateOrderState? = null,
	val order: Order? = null
) {
	@Serializable
	enum class CreateOrderState {
		SUCCESS,
		USER_BLOCKED,
		SALE_CLOSED,
		SOLD_OUT,
		OVER_USER_LIMIT,
		INSUFFICIENT_STOCK
	}
}
