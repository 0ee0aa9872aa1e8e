/*
 * Store request body pairing the user ID with an optional origin given as a LatLngInfo.
 */
package com.app.tgtg.model.remote.store.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class StoreRequest(
	@SerialName("user_id") val userId: String? = null,
	val origin: LatLngInfo? = null
)
