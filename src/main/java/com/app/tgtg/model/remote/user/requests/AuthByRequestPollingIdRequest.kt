/*
 * Poll body naming the pending login by email and polling ID, with the device type, all nullable.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthByRequestPollingIdRequest(
	var email: String? = null,
	@SerialName("request_polling_id") var requestPollingId: String? = null,
	@SerialName("device_type") var deviceType: String? = null
)
