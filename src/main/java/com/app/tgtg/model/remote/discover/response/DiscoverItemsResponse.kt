/*
 * Serializable discover response with the required groupings plus an optional availability state
 * and enabled experiment names.
 */
package com.app.tgtg.model.remote.discover.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscoverItemsResponse(
	@SerialName("item_availability_status")
	var state: DiscoverState? = null,

	var groupings: ArrayList<DiscoverGroup>,

	@SerialName("enabled_discover_experiments")
	val enabledDiscoverExperiments: ArrayList<String>? = null,
)
