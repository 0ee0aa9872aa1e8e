// Stand-in for Adyen Checkout v4's payment component base (not served): its m step marks the input as
// changed; the stand-in takes no payment.
package com.adyen.checkout.components.base

open class BasePaymentComponent {
    var inputChanges = 0

    companion object {
        @JvmStatic
        fun m(target: BasePaymentComponent) { target.inputChanges++ }
    }
}
