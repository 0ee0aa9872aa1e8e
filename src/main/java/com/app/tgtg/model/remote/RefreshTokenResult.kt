/*
 * Server reply to a token refresh: a new access token, a new refresh token and the access token's
 * lifetime in seconds; any of them may be null.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RefreshTokenResult(
	@SerialName("access_token") var accessToken: String? = null,
	@SerialName("refresh_token") var refreshToken: String? = null,
	@SerialName("access_token_ttl_seconds") var accessTokenTtlSeconds: Long? = null
)
