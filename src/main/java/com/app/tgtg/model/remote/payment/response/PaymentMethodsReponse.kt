/*
 * The payment methods the server offers, or null when the key is absent.
 */
package com.app.tgtg.model.remote.payment.response

import com.app.tgtg.model.remote.payment.PaymentMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PaymentMethodsReponse(
	@SerialName("payment_methods") val paymentMethods: List<PaymentMethods>? = null
)
