package com.app.tgtg.model.remote.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a saved method shows instead of its type name, such as a voucher's remaining value.
 */
@Serializable
class RecurringInfo(
	@SerialName("display_value") private val displayValue: String? = null
) {
	fun getDisplayValue(type: PaymentType): String? = displayValue
}
