package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Server app settings. Kotlin callers read the countries both as properties and as get-calls,
 * so each list has both forms.
 */
@Serializable
class AppSettings(
	var countries: ArrayList<Country>? = null,
	@SerialName("on_app_open_message") var onAppOpenMessage: String? = null,
	@SerialName("open_message_url") var openMessageUrl: String? = null,
	/** Daily window ("HH:mm") in which a rating reminder may be shown after a purchase. */
	@SerialName("purchase_rating_start") var purchaseRatingStart: String? = null,
	@SerialName("purchase_rating_end") var purhaseRatingEnd: String? = null
) {
	/**
	 * Sorted by display name; empty when there are no countries.
	 */
	val sortedCountries: ArrayList<Country>
		get() = ArrayList(countries.orEmpty().sortedBy { it.displayName })

	@JvmName("sortedCountryList")
	fun getSortedCountries(): ArrayList<Country> = sortedCountries

	@JvmName("countryList")
	fun getCountries(): ArrayList<Country>? = countries

	fun toJson(): String = json.encodeToString(serializer(), this)

	companion object {
		private val json = Json { ignoreUnknownKeys = true }

		@JvmStatic
		fun fromJson(text: String): AppSettings = json.decodeFromString(serializer(), text)
	}
}
