// Stand-in for Adyen's QR-code payment countdown value (Adyen Checkout SDK, not served).
package com.adyen.checkout.qrcode

/** Time left to pay by QR code, and the share of the time that has passed (0-100). */
class TimerData(val millisUntilFinished: Long, val progress: Int)
