/*
 * Serializable bucket of items keyed by a bucket identifier and shown as a discover row, whose
 * title and description resources are looked up from that identifier.
 */
package com.app.tgtg.model.remote.discover.response

import com.app.tgtg.model.remote.item.response.Item
import discover.DiscoverBucket
import discover.DiscoverRow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemBucket(
	@SerialName("bucket_identifier")
	var bucketId: String? = null,
	var items: List<Item>? = null
) : DiscoverRow(), Bucket {

	val description: Int?
		get() = DiscoverBucket.findBrowsableTitleRes(bucketId)

	override val title: Int
		get() = DiscoverBucket.findTitleRes(bucketId)

	/**
	 * The match ignores case, so "favorites" also counts, and a null bucketId gives false.
	 */
	val isFavorite: Boolean
		get() = bucketId.equals("Favorites", ignoreCase = true)
}
