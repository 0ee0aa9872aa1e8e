/*
 * Kinds of payment the app knows, each paired with a drawable and a string resource for display,
 * and decoded by constant name. Card types share one icon and bank and wallet types share theirs,
 * so within a group only the title tells them apart.
 */
package com.app.tgtg.model.remote.payment

import com.app.tgtg.R
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentType(val iconResId: Int, val titleResId: Int) {
	CREDITCARD(R.drawable.ic_payment_card, R.string.payment_type_creditcard),
	BCMCCARD(R.drawable.ic_payment_card, R.string.payment_type_bcmccard),
	IDEAL(R.drawable.ic_payment_bank, R.string.payment_type_ideal),
	MBWAY(R.drawable.ic_payment_bank, R.string.payment_type_mbway),
	GOOGLEPAY(R.drawable.ic_payment_wallet, R.string.payment_type_googlepay),
	PAYPAL(R.drawable.ic_payment_wallet, R.string.payment_type_paypal),
	VOUCHER(R.drawable.ic_payment_voucher, R.string.payment_type_voucher)
}
