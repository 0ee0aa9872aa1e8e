package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * Each event is a name and its properties as text.
 */
@Serializable
class TrackingEventsRequest(
	val events: List<Map<String, String>>? = null
)
