/*
 * Holds the user's profile and consent flags under the server's keys. The push-notification and
 * email-verified flags are private and nullable, so null (never sent) stays distinct from false in
 * the JSON. Callers reach them only through the methods below.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The logged-in user. A blank userId means no user; country and countryCode read and write
 * countryIso.
 */
@Serializable
class UserData(
	@SerialName("user_id") var userId: String = "",
	var name: String? = null,
	var email: String? = null,
	@SerialName("phone_number") var phoneNumber: String? = null,
	@SerialName("phone_country_code") var phoneCountryCode: String? = null,
	@SerialName("country_iso") var countryIso: String = "",
	@SerialName("newsletter_opt_in") var newsletterOptIn: Boolean = false,
	@SerialName("is_business") var isBusiness: Boolean = false,
	@SerialName("allow_basic_data_collection") var allowBasicDataCollection: Boolean? = null,
	@SerialName("allow_marketing_data_collection") var allowMarketingDataCollection: Boolean? = null,
	@SerialName("wants_push_notifications") private var pushNotifications: Boolean? = null,
	@SerialName("email_verified") private var emailVerified: Boolean? = null
) {
	/**
	 * True for any non-empty userId; the default "" gives false.
	 */
	val isValid: Boolean
		get() = userId.isNotEmpty()

	/**
	 * Setting null stores an empty string, because countryIso is non-null.
	 */
	var country: String?
		get() = countryIso
		set(value) { countryIso = value ?: "" }

	val countryCode: String
		get() = countryIso

	/**
	 * Null (key never sent) reads as false, as does an explicit false.
	 */
	fun wantsPushNotifications(): Boolean = pushNotifications == true

	fun setWantsPushNotifications(wants: Boolean) {
		pushNotifications = wants
	}

	fun setUserEmailVerified(verified: Boolean) {
		emailVerified = verified
	}
}
