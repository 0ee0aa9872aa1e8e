/*
 * Request body with the text that a place search looks up.
 */
package com.app.tgtg.model.remote.mapService.request

import kotlinx.serialization.Serializable

@Serializable
class LocationRequest(
	val query: String? = null
)
