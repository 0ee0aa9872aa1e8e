package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * pollingId names the pending login that the email code or link confirms.
 */
@Serializable
class EmailAuthenticateResponse(
	var state: String? = null,
	@SerialName("polling_id") var pollingId: String? = null
)
