package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks for the price of every quantity from 1 to maxQuantity.
 */
@Serializable
class GetPriceCalculationsRequest(
	@SerialName("max_quantity") val maxQuantity: Int = 1
)
