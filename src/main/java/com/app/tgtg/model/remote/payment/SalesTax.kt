/*
 * One tax line of a price: its label and its amount, zero when absent.
 */
package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SalesTax(
	@SerialName("tax_description") val taxDescription: String? = null,
	@SerialName("tax_amount") val taxAmount: Price = Price()
)
