/*
 * One voucher as the server describes it. state chooses the banner text and colour through
 * VoucherState, maxItemPrice is a Price in minor units, and itemsLeft decodes to 0 when missing.
 * It extends JsonParcelable so it can be passed between screens in an Intent or Bundle.
 */
package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.JsonParcelable
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.voucher.VoucherState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * validFrom and validTo are UTC timestamps; itemsLeft is the number of bags it still pays for.
 */
@Serializable
class VoucherDetails(
	val id: String? = null,
	val name: String? = null,
	val logo: String? = null,
	val state: VoucherState? = null,
	@SerialName("valid_from") val validFrom: String? = null,
	@SerialName("valid_to") val validTo: String? = null,
	@SerialName("short_description") val shortDescription: String? = null,
	@SerialName("items_left") val itemsLeft: Int = 0,
	@SerialName("max_item_price") val maxItemPrice: Price? = null
) : JsonParcelable() {

	/**
	 * Static CREATOR field that Android's Parcelable lookup requires, built by creator.
	 */
	companion object {
		@JvmField
		val CREATOR = creator<VoucherDetails>()
	}
}
