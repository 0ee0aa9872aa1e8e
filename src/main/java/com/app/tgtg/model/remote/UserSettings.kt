package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserSettings(
	@SerialName("has_any_vouchers") var hasAnyVouchers: Boolean = false,
	@SerialName("is_user_email_verified") var isUserEmailVerified: Boolean = false,
	@SerialName("phone_country_code_suggestion") var phoneCountryCodeSuggestion: String? = null,
	@SerialName("terms_url") var termsUrl: String? = null,
	@SerialName("privacy_url") var privacyUrl: String? = null,
	/** Percentage a bank may add to a card payment (e.g. "1.5"); null when none applies. */
	@SerialName("bank_transaction_fee") var bankTransactionFee: String? = null,
	@SerialName("careers_url") var careersUrl: String? = null,
	@SerialName("blog_url") var blogUrl: String = "",
	/** A business user's store page, shown in the My store tab; null for other users. */
	@SerialName("my_store_url") var myStoreUrl: String? = null
)
