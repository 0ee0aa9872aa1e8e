/*
 * Request body for listing bags around a point, paged by page and pageSize. The Builder collects
 * the values, and build() passes them to the constructor by position, so their order there must
 * match the constructor's parameters. The Builder has no setters for favoritesOnly and weCareOnly,
 * so requests it builds keep both at false.
 */
package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Made with Builder. radius is in km around origin; the pickup bounds are UTC timestamps.
 */
@Serializable
class ListItemRequest(
	@SerialName("user_id") val userId: String? = null,
	val origin: LatLngInfo? = null,
	val radius: Double = 0.0,
	@SerialName("with_stock_only") val withStockOnly: Boolean = false,
	@SerialName("pickup_earliest") val pickupEarliest: String? = null,
	@SerialName("pickup_latest") val pickupLatest: String? = null,
	val page: Int = 1,
	@SerialName("page_size") val pageSize: Int = 20,
	@SerialName("favorites_only") val favoritesOnly: Boolean = false,
	@SerialName("we_care_only") val weCareOnly: Boolean = false
) {
	/**
	 * Starts from the same defaults as the constructor: radius 0.0, page 1, page size 20, no user,
	 * origin or pickup bounds.
	 */
	class Builder {
		private var userId: String? = null
		private var origin: LatLngInfo? = null
		private var radius = 0.0
		private var withStockOnly = false
		private var pickupEarliest: String? = null
		private var pickupLatest: String? = null
		private var page = 1
		private var pageSize = 20

		/**
		 * Each setter returns the Builder through apply, so calls chain, e.g.
		 * Builder().setUserId(id).setPage(2).build().
		 */
		fun setUserId(userId: String) = apply { this.userId = userId }
		fun setLocation(location: LatLngInfo) = apply { origin = location }
		fun setRadius(radius: Double) = apply { this.radius = radius }
		fun setWithStockOnly(withStockOnly: Boolean) = apply { this.withStockOnly = withStockOnly }
		/**
		 * Unlike the other setters, these take null, so a pickup bound can be cleared again.
		 */
		fun setPickupEarliest(time: String?) = apply { pickupEarliest = time }
		fun setPickupLatest(time: String?) = apply { pickupLatest = time }
		fun setPage(page: Int) = apply { this.page = page }
		fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

		/**
		 * Positional call: page and pageSize are the seventh and eighth arguments; favoritesOnly
		 * and weCareOnly are not passed and keep their false defaults.
		 */
		fun build() = ListItemRequest(userId, origin, radius, withStockOnly, pickupEarliest, pickupLatest, page, pageSize)
	}
}
