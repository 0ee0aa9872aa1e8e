package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An amount of money: minorUnits in the currency's smallest unit, with decimals digits after
 * the point. For example 1250 with 2 decimals is 12.50.
 */
@Serializable
class Price(
	val currency: String? = null,
	@SerialName("minor_units") val minorUnits: Int = 0,
	val decimals: Int = 2
)
