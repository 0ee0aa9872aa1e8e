package com.app.tgtg.model.remote.voucher

import com.app.tgtg.R
import kotlinx.serialization.Serializable

/**
 * stateString is the banner text (the PENDING one takes the start date); bannerColor is its
 * background.
 */
@Serializable
enum class VoucherState(val stateString: Int, val bannerColor: Int) {
	ACTIVE(R.string.voucher_state_active, R.color.voucher_banner_active),
	PENDING(R.string.voucher_state_pending, R.color.voucher_banner_pending),
	EXPIRED(R.string.voucher_state_expired, R.color.voucher_banner_expired)
}
