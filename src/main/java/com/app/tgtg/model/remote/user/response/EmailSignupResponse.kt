/*
 * Email sign-up answer: the raw state string and the pending login's polling ID.
 */
package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EmailSignupResponse(
	var state: String? = null,
	@SerialName("polling_id") var pollingId: String? = null
)
