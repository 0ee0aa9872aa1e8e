package com.app.tgtg.model.remote

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * displayName is the country's name in the device language, made from iso.
 */
@Serializable
class Country(
	var iso: String = "",
	@SerialName("prompt_for_new_opt_in") var promptForNewOptIn: Boolean = false
) {
	val displayName: String
		get() = Locale("", iso).displayCountry
}
