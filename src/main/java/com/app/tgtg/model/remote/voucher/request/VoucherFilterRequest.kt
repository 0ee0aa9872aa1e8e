/*
 * Body asking, for a user ID, which stores the vouchers apply to.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VoucherFilterRequest(
	@SerialName("user_id") val userId: String? = null
)
