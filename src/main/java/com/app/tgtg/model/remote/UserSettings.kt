package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserSettings(
	@SerialName("has_any_vouchers") var hasAnyVouchers: Boolean = false,
	@SerialName("is_user_email_verified") var isUserEmailVerified: Boolean = false,
	@SerialName("phone_country_code_suggestion") var phoneCountryCodeSuggestion: String? = null,
	@SerialName("terms_url") var termsUrl: String? = null
)
