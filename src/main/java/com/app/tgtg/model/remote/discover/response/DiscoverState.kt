package com.app.tgtg.model.remote.discover.response

import kotlinx.serialization.Serializable

/**
 * Whether there is anything to show at the requested place.
 */
@Serializable
enum class DiscoverState {
	AVAILABLE,
	NOTHING_WITHIN_DISTANCE,
	NOT_LIVE_HERE
}
