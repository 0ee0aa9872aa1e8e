/*
 * Request body holding one refresh token, sent under the JSON key refresh_token.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Built with RefreshToken().setToken(token).
 */
@Serializable
class RefreshToken {
	@SerialName("refresh_token")
	private var refreshToken: String? = null

	fun setToken(token: String): RefreshToken {
		refreshToken = token
		// Returning this lets creating and filling the request fit in one expression.
		return this
	}
}
