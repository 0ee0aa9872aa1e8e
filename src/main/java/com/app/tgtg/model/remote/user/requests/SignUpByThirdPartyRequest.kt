/*
 * Third-party sign-up body: the fields of LoginByThirdPartyRequest plus the country ISO code and
 * two consent flags. Both flags default to false, so the caller must set them when the user
 * agrees.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SignUpByThirdPartyRequest(
	@SerialName("access_token") var accessToken: String? = null,
	@SerialName("device_type") var deviceType: String? = null,
	@SerialName("login_type") var loginType: String? = null,
	@SerialName("country_iso") var countryIso: String? = null,
	@SerialName("reset_new_email_opt_in") var resetNewEmailOptIn: Boolean = false,
	@SerialName("accept_privacy_policies") var acceptPrivacyPolicies: Boolean = false
)
