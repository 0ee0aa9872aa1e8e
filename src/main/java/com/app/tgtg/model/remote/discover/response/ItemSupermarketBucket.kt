package com.app.tgtg.model.remote.discover.response

import com.app.tgtg.model.remote.item.StoreInformation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A discover row of supermarket stores.
 */
@Serializable
class ItemSupermarketBucket(
	@SerialName("bucket_identifier") val bucketId: String? = null,
	val stores: List<StoreInformation>? = null
)
