package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The price of quantity bags.
 */
@Serializable
class PriceCalculation(
	val quantity: Int = 1,
	@SerialName("price_including_taxes") val priceIncludingTaxes: Price = Price(),
	@SerialName("price_excluding_taxes") val priceExcludingTaxes: Price = Price(),
	@SerialName("sales_taxes") val salesTaxes: List<SalesTax>? = null
)
