package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both ends are UTC timestamps as the server writes them; either may be missing.
 */
@Serializable
class PickupInterval(
	@SerialName("interval_start") val intervalStart: String? = null,
	@SerialName("interval_end") val intervalEnd: String? = null
)
