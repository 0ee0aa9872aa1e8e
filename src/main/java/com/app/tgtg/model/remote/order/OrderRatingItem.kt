/*
 * A user's rating of an order: overall, content and service scores, each 0 until rated, plus an
 * optional description and positive reason names.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OrderRatingItem(
	val overall: Rating = Rating(),
	val content: Rating = Rating(),
	val service: Rating = Rating(),
	@SerialName("bag_contents_description") var bagContentsDescription: String? = null,
	@SerialName("positive_reasons") var positiveReasons: List<String>? = null
)
