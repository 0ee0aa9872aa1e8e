/*
 * A latitude/longitude pair; each value is 0.0 when its key is missing.
 */
package com.app.tgtg.model.remote.mapService

import kotlinx.serialization.Serializable

@Serializable
class GeoLocation(
	val latitude: Double = 0.0,
	val longitude: Double = 0.0
)
