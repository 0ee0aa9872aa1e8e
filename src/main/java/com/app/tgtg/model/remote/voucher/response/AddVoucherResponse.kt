/*
 * Result of adding a voucher: state says how it went, and voucherDetails holds the voucher or null
 * when absent.
 */
package com.app.tgtg.model.remote.voucher.response

import com.app.tgtg.model.remote.voucher.AddVoucherState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AddVoucherResponse(
	val state: AddVoucherState? = null,
	@SerialName("voucher_details") val voucherDetails: VoucherDetails? = null
)
