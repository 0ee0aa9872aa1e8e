package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** [categories] are ItemCategory names, [collectionTimes] TODAY or TOMORROW. */
@Serializable
class UserItemPreferences(
	var enabled: Boolean = false,
	@SerialName("item_categories") var categories: List<String> = emptyList(),
	@SerialName("collection_times") var collectionTimes: List<String> = emptyList()
)
