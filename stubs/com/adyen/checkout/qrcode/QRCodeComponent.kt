// Stand-in for Adyen's QR-code payment component (Adyen Checkout SDK, not served): it keeps the
// last status or error it is given; the stand-in provider never confirms a QR payment.
package com.adyen.checkout.qrcode

import com.adyen.checkout.components.status.model.StatusResponse
import com.adyen.checkout.core.exception.ComponentException

class QRCodeComponent {
    var lastStatus: StatusResponse? = null
        private set
    var lastError: ComponentException? = null
        private set

    companion object {
        /** A status answer arrived. */
        @JvmStatic
        fun n(component: QRCodeComponent, status: StatusResponse) {
            component.lastStatus = status
        }

        /** The status check failed. */
        @JvmStatic
        fun m(component: QRCodeComponent, error: ComponentException) {
            component.lastError = error
        }
    }
}
