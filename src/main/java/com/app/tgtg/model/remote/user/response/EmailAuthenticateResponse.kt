package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * pollingId names the pending login that the email code or link confirms. partnerLoginUrl names the
 * web page where a partner's user logs in instead.
 */
@Serializable
class EmailAuthenticateResponse(
	var state: String? = null,
	@SerialName("polling_id") var pollingId: String? = null,
	@SerialName("partner_login_url") var partnerLoginUrl: String? = null
)
