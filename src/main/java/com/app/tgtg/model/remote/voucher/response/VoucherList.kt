/*
 * The user's vouchers, each a VoucherDetails, or null when absent.
 */
package com.app.tgtg.model.remote.voucher.response

import kotlinx.serialization.Serializable

@Serializable
class VoucherList(
	val vouchers: List<VoucherDetails>? = null
)
