/*
 * Body redeeming a voucher code for the given user ID.
 */
package com.app.tgtg.model.remote.voucher.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AddVoucherRequest(
	@SerialName("user_id") val userId: String? = null,
	val code: String? = null
)
