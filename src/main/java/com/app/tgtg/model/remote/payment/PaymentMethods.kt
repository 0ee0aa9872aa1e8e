package com.app.tgtg.model.remote.payment

import com.app.tgtg.model.remote.JsonParcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A way to pay offered by the server. paymentProvider is "ADYEN", "BRAINTREE" or "VOUCHER";
 * providerType tells saved methods ("adyenSavedPaymentMethod", "braintreeSavedPaymentMethod")
 * from new ones ("adyenPaymentMethod"); adyenPayload is the provider's own JSON for it.
 */
@Serializable
class PaymentMethods(
	@SerialName("payment_provider") val paymentProvider: String? = null,
	@SerialName("provider_type") val providerType: String? = null,
	@SerialName("payment_type") val paymentType: PaymentType? = null,
	@SerialName("card_identifier") val cardIdentifier: String? = null,
	@SerialName("adyen_payload") val adyenPayload: String? = null,
	@SerialName("recurring_info") val recurringInfo: RecurringInfo? = null,
	@SerialName("last_four_digits") val lastFourDigits: String? = null,
	@SerialName("card_status") val cardStatus: CardStatus? = null
) : JsonParcelable() {

	companion object {
		@JvmField
		val CREATOR = creator<PaymentMethods>()
	}
}
