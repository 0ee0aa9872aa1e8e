// Stand-in for Adyen Checkout Android v4 (GooglePayComponentState): the Google Pay result. The
// stand-in Google Pay is never available, so no such state is ever produced.
package com.adyen.checkout.googlepay

import com.adyen.checkout.components.PaymentComponentData
import com.adyen.checkout.components.PaymentComponentState
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails

class GooglePayComponentState(data: PaymentComponentData<PaymentMethodDetails>, isValid: Boolean) :
    PaymentComponentState<PaymentMethodDetails>(data, isValid)
