/*
 * Request body asking for a user's active orders by user_id.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ListActiveOrdersRequest(
	@SerialName("user_id") val userId: String? = null
)
