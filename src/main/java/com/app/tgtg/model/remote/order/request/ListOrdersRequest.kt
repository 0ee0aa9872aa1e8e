/*
 * Request body for a page of a user's orders; it defaults to page 1 with 20 orders per page.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ListOrdersRequest(
	@SerialName("user_id") val userId: String? = null,
	val page: Int = 1,
	@SerialName("page_size") val pageSize: Int = 20
)
