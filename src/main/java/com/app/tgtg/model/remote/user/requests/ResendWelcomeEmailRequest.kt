/*
 * Body naming, by user ID, whose welcome email to resend.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ResendWelcomeEmailRequest(
	@SerialName("user_id") var userId: String? = null
)
