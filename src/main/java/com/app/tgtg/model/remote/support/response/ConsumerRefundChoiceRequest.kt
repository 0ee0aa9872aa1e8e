package com.app.tgtg.model.remote.support.response

import com.app.tgtg.model.remote.support.RefundType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A request, though it sits among the responses: the user's answer to the refund offer.
 */
@Serializable
class ConsumerRefundChoiceRequest(
	@SerialName("refunding_uuid") val refundingUuid: String? = null,
	val type: RefundType = RefundType.ORIGINAL_PAYMENT
)
