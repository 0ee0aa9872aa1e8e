package app.session

/**
 * The payment in progress, saved before the app hands over to a bank or wallet, so the payment
 * can be found again when the app comes back ([timestamp] is when it was saved).
 */
class PaymentSession(@JvmField val paymentId: String?, @JvmField val timestamp: Long)
