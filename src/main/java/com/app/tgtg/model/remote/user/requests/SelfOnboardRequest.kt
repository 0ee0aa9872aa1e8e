/*
 * Self-onboarding body: contact email, store name and the country ISO code, all nullable.
 */
package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SelfOnboardRequest(
	var email: String? = null,
	@SerialName("store_name") var storeName: String? = null,
	@SerialName("country_iso") var countryIso: String? = null
)
