package com.app.tgtg.model.remote.mapService

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A place found by a search. Callers read name, location and address as component2..4.
 */
@Serializable
data class Locations(
	@SerialName("place_id") val placeId: String? = null,
	val name: String = "",
	val location: LatLngInfo = LatLngInfo(),
	val address: String? = null
)
