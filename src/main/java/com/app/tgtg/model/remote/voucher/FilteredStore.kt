package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A store where a voucher can be used.
 */
@Serializable
class FilteredStore(
	@SerialName("store_id") val storeId: String? = null,
	@SerialName("store_name") val storeName: String? = null
)
