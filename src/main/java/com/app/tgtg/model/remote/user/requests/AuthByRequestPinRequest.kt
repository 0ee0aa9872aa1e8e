/*
 * Login body for the email code: the address, the entered PIN, the pending login's polling ID and
 * the device type, all mutable.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthByRequestPinRequest(
	var email: String? = null,
	@SerialName("request_pin") var requestPin: String? = null,
	@SerialName("request_polling_id") var requestPollingId: String? = null,
	@SerialName("device_type") var deviceType: String? = null
)
