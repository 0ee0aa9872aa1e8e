/*
 * Voucher detail request body holding only the nullable user ID.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VoucherDetailRequest(
	@SerialName("user_id") val userId: String? = null
)
