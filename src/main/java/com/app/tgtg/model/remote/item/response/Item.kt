package com.app.tgtg.model.remote.item.response

import com.app.tgtg.model.remote.JsonParcelable
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A bag on sale. Timestamps are UTC strings as the server writes them.
 */
@Serializable
class Item(
	val information: ItemInformation = ItemInformation(),
	val store: StoreInformation = StoreInformation(),
	@SerialName("logo_picture") val logoPicture: Picture = Picture(),
	@SerialName("pickup_interval") val pickupInterval: PickupInterval = PickupInterval(),
	@SerialName("pickup_location") val pickupLocation: StoreLocation = StoreLocation(),
	@SerialName("item_state") val itemState: ItemState = ItemState.SOLD_OUT,
	@SerialName("items_available") val itemsAvailable: Int = 0,
	@SerialName("item_is_new") val itemIsNew: Boolean = false,
	var favorite: Boolean = false,
	@SerialName("sold_out_at") val soldOutAt: String? = null,
	@SerialName("purchase_end") val purchaseEnd: String? = null,
	@SerialName("next_sales_window_purchase_start") val nextSalesWindowPurchaseStart: String? = null,
	@SerialName("is_last_chance") private val lastChance: Boolean = false
) : JsonParcelable() {

	/**
	 * True while the sale is about to end.
	 */
	fun isLastChange(): Boolean = lastChance

	companion object {
		@JvmField
		val CREATOR = creator<Item>()
	}
}
