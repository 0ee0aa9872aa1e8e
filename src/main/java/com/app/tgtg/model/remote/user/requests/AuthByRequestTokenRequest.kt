/*
 * Login body sending a request token and the device type, both mutable and nullable.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthByRequestTokenRequest(
	@SerialName("request_token") var requestToken: String? = null,
	@SerialName("device_type") var deviceType: String? = null
)
