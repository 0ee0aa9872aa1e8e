/*
 * A bought bag as the server sends it, decoded with kotlinx.serialization and passed between
 * screens as a Parcelable through JsonParcelable, which writes the whole order to the Parcel as
 * JSON text. Missing keys fall back to defaults: an empty orderId, null for optional data, Price()
 * for both prices and PackagingOptions.UNKNOWN for packaging. Whether the user may cancel is kept
 * in a private field and read only through canCancel().
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.payment.SalesTax
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A bought bag. The rating fields change when the user rates it in the app.
 */
@Serializable
class Order(
	@SerialName("order_id") val orderId: String = "",
	val state: OrderState? = null,
	@SerialName("store_id") val storeId: String? = null,
	@SerialName("store_name") val storeName: String? = null,
	@SerialName("store_name_and_branch") val storeNameAndBranch: String? = null,
	@SerialName("store_logo") val storeLogo: Picture? = null,
	@SerialName("item_name") val itemName: String? = null,
	val quantity: Int? = null,
	@SerialName("time_of_purchase") val timeOfPurchase: String? = null,
	@SerialName("pickup_interval") val pickupInterval: PickupInterval? = null,
	@SerialName("redeem_interval") val redeemInterval: PickupInterval? = null,
	@SerialName("pickup_location") val pickupLocation: StoreLocation? = null,
	@SerialName("price_including_taxes") val priceIncludingTaxes: Price = Price(),
	@SerialName("price_excluding_taxes") val priceExcludingTaxes: Price = Price(),
	@SerialName("sales_taxes") val salesTaxes: List<SalesTax>? = null,
	@SerialName("show_sales_taxes") val showSalesTaxes: Boolean = false,
	@SerialName("item_collection_info") val itemCollectionInfo: String? = null,
	@SerialName("is_buffet") val isBuffet: Boolean = false,
	@SerialName("buffet_handling_instruction") val buffetHandlingInstruction: String? = null,
	@SerialName("food_handling_instruction") val foodHandlingInstruction: String? = null,
	@SerialName("packaging_option") val packagingOption: PackagingOptions = PackagingOptions.UNKNOWN,
	@SerialName("has_collection_time_changed") val hasCollectionTimeChanged: Boolean = false,
	@SerialName("has_collection_state_changed") val hasCollectionStateChanged: Boolean = false,
	@SerialName("can_user_cancel") private val cancellable: Boolean = false,
	@SerialName("is_rated") var isRated: Boolean = false,
	@SerialName("overall_rating") var overallRating: Int? = null,
	@SerialName("would_buy_again") var wouldBuyAgain: Boolean? = null
) : JsonParcelable() {

	// Returns the server's can_user_cancel flag; it is false when the reply lacks the key, because
	// the field defaults to false.
	fun canCancel(): Boolean = cancellable

	companion object {
		@JvmField
		val CREATOR = creator<Order>()
	}
}
