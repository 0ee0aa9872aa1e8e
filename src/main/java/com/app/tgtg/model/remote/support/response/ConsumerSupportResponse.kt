package com.app.tgtg.model.remote.support.response

import com.app.tgtg.model.remote.JsonParcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * refundingUuid is set when the server offers a refund for the request.
 */
@Serializable
class ConsumerSupportResponse(
	@SerialName("refunding_uuid") val refundingUuid: String? = null
) : JsonParcelable() {

	companion object {
		@JvmField
		val CREATOR = creator<ConsumerSupportResponse>()
	}
}
