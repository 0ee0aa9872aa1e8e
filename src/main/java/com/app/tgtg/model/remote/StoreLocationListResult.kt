package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.item.StoreLocation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The business locations that the location picker can offer.
 */
@Serializable
class StoreLocationListResult(
	@SerialName("store_locations") val storeLocations: List<StoreLocation>? = null
)
