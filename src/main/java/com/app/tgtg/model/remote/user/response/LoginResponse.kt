/*
 * Tokens issued at login, with the access token's lifetime in seconds. startupData is never null:
 * a missing key decodes to an empty StartupData whose parts are null.
 */
package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LoginResponse(
	@SerialName("access_token") var accessToken: String? = null,
	@SerialName("refresh_token") var refreshToken: String? = null,
	@SerialName("access_token_ttl_seconds") var accessTokenTtlSeconds: Long? = null,
	@SerialName("user_count") var userCount: Int? = null,
	@SerialName("startup_data") var startupData: StartupData = StartupData()
)
