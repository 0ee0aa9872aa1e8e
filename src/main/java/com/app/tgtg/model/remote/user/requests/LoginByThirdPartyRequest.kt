package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * loginType is "GOOGLE" or "FACEBOOK"; deviceType is "ANDROID" or "ANDROID_HMS".
 */
@Serializable
class LoginByThirdPartyRequest(
	@SerialName("access_token") var accessToken: String? = null,
	@SerialName("device_type") var deviceType: String? = null,
	@SerialName("login_type") var loginType: String? = null
)
