/*
 * Request body carrying the user and an origin point; both may be null.
 */
package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ItemRequest(
	@SerialName("user_id") val userId: String? = null,
	val origin: LatLngInfo? = null
)
