// Stand-in for Adyen's QR-code payment view (Adyen Checkout SDK, not served): shows the countdown
// as text; no QR code is ever issued by the stand-in payment provider.
package com.adyen.checkout.qrcode

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class QRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    companion object {
        /** Shows the time left as m:ss. */
        @JvmStatic
        fun b(view: QRCodeView, timer: TimerData) {
            val seconds = timer.millisUntilFinished / 1000
            view.text = String.format("%d:%02d", seconds / 60, seconds % 60)
        }
    }
}
