/*
 * Wraps the items of a listing reply; the list is null when the key is absent.
 */
package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

@Serializable
class ListItemResponse(
	val items: List<Item>? = null
)
