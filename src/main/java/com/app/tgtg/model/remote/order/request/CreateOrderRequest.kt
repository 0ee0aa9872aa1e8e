/*
 * Request body with how many bags to order; the count defaults to one.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CreateOrderRequest(
	@SerialName("item_count") val itemCount: Int = 1
)
