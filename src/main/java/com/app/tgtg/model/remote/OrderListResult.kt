/*
 * Wraps the orders of a reply; the list is null when the key is absent.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
class OrderListResult(
	val orders: List<Order>? = null
)
