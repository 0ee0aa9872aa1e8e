package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A store as the item, discover and store calls describe it; distance is from the requested
 * origin.
 */
@Serializable
class StoreInformation(
	val store_id: String? = null,
	@SerialName("store_name") val storeName: String? = null,
	val branch: String? = null,
	@SerialName("cover_image") val coverImage: Picture = Picture(),
	@SerialName("logo_picture") val logoPicture: Picture = Picture(),
	val distance: Double = 0.0
) {
	/**
	 * The store name, followed by " - branch" when there is a branch.
	 */
	val storeNameAndBranch: String?
		get() = if (branch.isNullOrEmpty()) storeName else "$storeName - $branch"
}
