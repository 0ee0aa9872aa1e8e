// Stand-in for Adyen Checkout Android v4 (com.adyen.checkout.components): component state, the
// availability callback, errors and action results. A valid state only carries the user's details
// for the app to send to its back end; nothing is paid through the components.
package com.adyen.checkout.components

import com.adyen.checkout.components.base.Configuration
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import org.json.JSONObject

class PaymentComponentData<T : PaymentMethodDetails>(
    val paymentMethod: T? = null,
    val isStorePaymentMethodEnable: Boolean = false
)

open class PaymentComponentState<T : PaymentMethodDetails>(
    val data: PaymentComponentData<T>,
    val isValid: Boolean,
    val isReady: Boolean = true
)

open class GenericComponentState<T : PaymentMethodDetails>(
    data: PaymentComponentData<T>, isValid: Boolean, isReady: Boolean = true
) : PaymentComponentState<T>(data, isValid, isReady)

fun interface ComponentAvailableCallback {
    fun onAvailabilityResult(isAvailable: Boolean, paymentMethod: PaymentMethod, config: Configuration?)
}

class ComponentError(val exception: Exception) {
    val errorMessage: String? get() = exception.message
}

class ActionComponentData {
    var paymentData: String? = null
    var details: JSONObject? = null
}
