/*
 * Stores where the vouchers apply, or null when the key is absent.
 */
package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.voucher.FilteredStore
import kotlinx.serialization.Serializable

@Serializable
class VoucherFilterResponse(
	val stores: List<FilteredStore>? = null
)
