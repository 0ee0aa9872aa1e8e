/*
 * Part of a store location: only the street address, which may be null.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Address(
	@SerialName("street_address") val streetAddress: String? = null
)
