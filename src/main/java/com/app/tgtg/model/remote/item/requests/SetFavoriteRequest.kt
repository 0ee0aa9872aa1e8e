/*
 * Request body setting whether an item is a favourite (true) or not (false).
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SetFavoriteRequest(
	@SerialName("is_favorite") val isFavorite: Boolean = false
)
