/*
 * Request body for the discover screen: the user, the point to search around and a radius, which
 * defaults to 0.0.
 */
package com.app.tgtg.model.remote.discover.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DiscoverItemsRequest(
	@SerialName("user_id") val userId: String? = null,
	val origin: LatLngInfo? = null,
	val radius: Double = 0.0
)
