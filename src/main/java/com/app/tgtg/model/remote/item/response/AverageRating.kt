package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * rating is the mean score out of 5 over ratingCount ratings from the last monthCount months.
 */
@Serializable
class AverageRating(
	val rating: Double = 0.0,
	@SerialName("rating_count") val ratingCount: Int = 0,
	@SerialName("month_count") val monthCount: Int = 0
)
