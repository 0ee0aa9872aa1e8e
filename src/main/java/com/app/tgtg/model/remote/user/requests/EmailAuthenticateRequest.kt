/*
 * Email login body: the address and the device type, both mutable and nullable.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EmailAuthenticateRequest(
	var email: String? = null,
	@SerialName("device_type") var deviceType: String? = null
)
