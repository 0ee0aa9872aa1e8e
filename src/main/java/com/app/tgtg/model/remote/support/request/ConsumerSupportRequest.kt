package com.app.tgtg.model.remote.support.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A consumer's help request about an order; fileIds name pictures uploaded before; email is where
 * the answer goes when the user has none stored.
 */
@Serializable
class ConsumerSupportRequest(
	@SerialName("order_id") val orderId: String? = null,
	val topic: String? = null,
	val message: String? = null,
	@SerialName("file_ids") val fileIds: List<String>? = null,
	val email: String? = null
)
