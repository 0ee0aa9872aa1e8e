// Stand-in for Adyen Checkout Android v4 card component (com.adyen.checkout.card). The stand-in
// form has no card fields and never becomes valid, so it cannot pay.
package com.adyen.checkout.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adyen.checkout.components.PaymentComponentData
import com.adyen.checkout.components.PaymentComponentState
import com.adyen.checkout.components.base.Configuration
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.adyen.checkout.components.model.payments.request.CardPaymentMethod

class CardComponentState(data: PaymentComponentData<CardPaymentMethod>, isValid: Boolean, isReady: Boolean = true) :
    PaymentComponentState<CardPaymentMethod>(data, isValid, isReady)

class CardConfiguration(val holderNameRequired: Boolean = false) : Configuration()

class CardComponent(val paymentMethod: PaymentMethod, val configuration: CardConfiguration) {
    val isStoredPaymentMethod: Boolean get() = paymentMethod is StoredPaymentMethod

    private val state = MutableLiveData(
        CardComponentState(PaymentComponentData(CardPaymentMethod().apply { type = "scheme" }), isValid = false)
    )

    fun getState(): LiveData<CardComponentState> = state
}
