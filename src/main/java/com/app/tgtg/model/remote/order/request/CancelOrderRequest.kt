/*
 * Request body with the id of the reason chosen for cancelling; the id may be null.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CancelOrderRequest(
	@SerialName("cancel_reason_id") val cancelReasonId: Int? = null
)
