/*
 * Email sign-up body: address, name, country ISO code, device type and newsletter opt-in, which
 * stays false unless the caller sets it.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SignUpByEmailRequest(
	var email: String? = null,
	var name: String? = null,
	@SerialName("country_iso") var countryIso: String? = null,
	@SerialName("device_type") var deviceType: String? = null,
	@SerialName("newsletter_opt_in") var newsletterOptIn: Boolean = false
)
