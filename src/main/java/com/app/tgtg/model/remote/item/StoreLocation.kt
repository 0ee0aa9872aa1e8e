/*
 * Where a store is: its address, which defaults to an empty Address, and its coordinates, which
 * are null when unknown.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class StoreLocation(
	val address: Address = Address(),
	@SerialName("lat_lng_info") val latLngInfo: LatLngInfo? = null
)
