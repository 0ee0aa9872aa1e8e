// Stand-in for Adyen Checkout Android v4 Google Pay component (com.adyen.checkout.googlepay). The
// stand-in reports Google Pay as not available on this device, so no Google Pay payment happens.
package com.adyen.checkout.googlepay

import android.app.Activity
import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.components.base.Configuration
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.core.exception.ComponentException

class GooglePayConfiguration(
    val merchantAccount: String?,
    val amount: Amount,
    val googlePayEnvironment: Int
) : Configuration()

class GooglePayComponent private constructor(val paymentMethod: PaymentMethod, val configuration: GooglePayConfiguration) {

    fun startGooglePayScreen(activity: Activity, requestCode: Int) {
        // This stub always throws, unlike the library, which opens the Google Pay payment sheet.
        throw ComponentException("Google Pay is not available")
    }

    class Provider {
        fun get(activity: FragmentActivity, paymentMethod: PaymentMethod, configuration: GooglePayConfiguration): GooglePayComponent =
            GooglePayComponent(paymentMethod, configuration)

        fun isAvailable(application: Application, paymentMethod: PaymentMethod, configuration: GooglePayConfiguration, callback: ComponentAvailableCallback) {
            // This stub always reports false, unlike the library, which asks Google Play services
            // whether the device can pay.
            callback.onAvailabilityResult(false, paymentMethod, configuration)
        }
    }

    companion object {
        @JvmField
        val PROVIDER = Provider()
    }
}
