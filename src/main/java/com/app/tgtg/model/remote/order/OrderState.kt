/*
 * Every state an Order can report; Order.state is null when the server omits it.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
enum class OrderState {
	ACTIVE,
	READY,
	REDEEMED,
	CANCELLED,
	EXPIRED,
	REFUNDED,
	REFUNDED_OR_CANCELLED,
	UNREDEEMED,
	NOT_COLLECTED
}
