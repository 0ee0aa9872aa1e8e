/*
 * Direct web-to-app login body: the login token and the device type, both nullable.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DirectWebToAppLoginRequest(
	@SerialName("login_token") var loginToken: String? = null,
	@SerialName("device_type") var deviceType: String? = null
)
