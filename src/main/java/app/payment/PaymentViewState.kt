package app.payment

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.app.tgtg.model.remote.payment.PaymentMethods

/**
 * What the payment sheet shows for the chosen method. Saved and server-side methods carry the
 * server's [PaymentMethods]; Adyen component methods carry Adyen's own [PaymentMethod]; methods
 * the server describes only by their raw Adyen JSON carry that payload.
 */
sealed class PaymentViewState {
    /** Paying with the user's voucher. */
    class Voucher(val paymentMethods: PaymentMethods) : PaymentViewState()
}

/** A saved card whose key is in the device key store: confirm with a fingerprint or face. */
class BiometricState(val paymentMethods: PaymentMethods) : PaymentViewState()

/** A saved method that needs no more input: a tap on pay submits it. */
class SubmitState(val paymentMethods: PaymentMethods) : PaymentViewState()

/** A card saved with Braintree. */
class StoredMethodState(val paymentMethods: PaymentMethods) : PaymentViewState()

/** A new card through the Braintree card form. */
class CardFormState(val paymentMethods: PaymentMethods) : PaymentViewState()

/** A recurring (PayPal) payment through Braintree. */
class RecurringViewState(val paymentMethods: PaymentMethods) : PaymentViewState()

/** A card saved with Adyen, entered again only for its security code. */
class StoredCardState(val storedPaymentMethod: StoredPaymentMethod) : PaymentViewState()

/** A new card through the Adyen card component. */
class CardState(val paymentMethod: PaymentMethod) : PaymentViewState()

class GooglePayState(val paymentMethod: PaymentMethod) : PaymentViewState()

class BcmcState(val paymentMethod: PaymentMethod) : PaymentViewState()

class IdealState(val paymentMethod: PaymentMethod) : PaymentViewState()

class MBWayState(val paymentMethod: PaymentMethod) : PaymentViewState()

/** Methods the server hands over as raw Adyen JSON, paid by sending that JSON back. */
abstract class PayloadState(val adyenPayload: String) : PaymentViewState()

class ErrorState(adyenPayload: String) : PayloadState(adyenPayload)

class VoucherState2(adyenPayload: String) : PayloadState(adyenPayload)

class UnknownState(adyenPayload: String) : PayloadState(adyenPayload)

class RedirectState(adyenPayload: String) : PayloadState(adyenPayload)

class WebState(adyenPayload: String) : PayloadState(adyenPayload)

class RetryState(adyenPayload: String) : PayloadState(adyenPayload)
