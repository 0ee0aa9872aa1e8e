/*
 * A bag on sale as the server lists it. It can be serialised, and it is a Parcelable through
 * JsonParcelable's JSON text. It is also a DiscoverItem for discover rows and a map ClusterItem
 * placed by its pickup coordinates. A favourite change goes through updateFavorite, which sets the
 * field and then tells the one registered listener. The listener is Transient, so it is left out
 * when the item is serialised or parcelled, and a rebuilt item has none.
 */
package com.app.tgtg.model.remote.item.response

import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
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
) : JsonParcelable(), DiscoverItem, com.google.maps.android.clustering.ClusterItem {

	/**
	 * True while the sale is about to end.
	 */
	fun isLastChange(): Boolean = lastChance

	/**
	 * Transient keeps the lambda out of the JSON, which cannot encode a function. At most one
	 * listener is held, and setting a new one replaces the old.
	 */
	@kotlinx.serialization.Transient
	private var favoriteChangedListener: ((Boolean) -> Unit)? = null

	/** Told whenever [updateFavorite] changes whether this item is a favourite. */
	fun setOnFavoriteChangedListener(listener: (Boolean) -> Unit) {
		favoriteChangedListener = listener
	}

	/**
	 * Assigning favorite directly skips the listener; only this method notifies it.
	 */
	fun updateFavorite(isFavorite: Boolean) {
		favorite = isFavorite
		// Runs after the field is set, on every call, even one that leaves the value unchanged.
		favoriteChangedListener?.invoke(isFavorite)
	}

	/** Where the bag is picked up, for the browse map's clusters (0,0 when unknown). */
	override fun getPosition(): com.google.android.gms.maps.model.LatLng =
		com.google.android.gms.maps.model.LatLng(pickupLocation.latLngInfo?.latitude ?: 0.0, pickupLocation.latLngInfo?.longitude ?: 0.0)

	override fun getTitle(): String? = store.storeName

	override fun getSnippet(): String? = information.name

	/**
	 * Null gives this item's marker no z-index of its own.
	 */
	override fun getZIndex(): Float? = null

	companion object {
		/**
		 * Static CREATOR for Parcelable that rebuilds the item from its JSON text; the favourite
		 * listener is not restored.
		 */
		@JvmField
		val CREATOR = creator<Item>()
	}
}
