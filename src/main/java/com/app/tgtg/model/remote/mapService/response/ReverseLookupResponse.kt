package com.app.tgtg.model.remote.mapService.response

import kotlinx.serialization.Serializable

/**
 * address comes first: callers read it as component1().
 */
@Serializable
data class ReverseLookupResponse(
	val address: String? = null
)
