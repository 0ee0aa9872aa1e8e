package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.ApiClient
import app.network.api.ApiService
import app.settings.AppSettings
import app.support.CipherKeyStore
import app.viewmodel.FailureState
import com.adyen.checkout.components.model.payments.Amount
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The payment of one reserved order: which view the sheet shows ([getViewState]), paying
 * ("api/order/v6/{orderId}/pay"), further authorization after a bank or wallet step, and polling
 * the payment until the server settles it.
 *
 * Results: [paymentResult] the settled payment (paid or not), [errorState] a failure,
 * [biometricIdentifier] the card the payment saved, when the user may enable biometrics for it.
 */
class PaymentViewModel : ViewModel() {

    @JvmField
    var selectedPaymentMethods: PaymentMethods? = null

    /** Braintree configuration (client token); PayPal is offered only when one is known. */
    @JvmField
    var configuration: String? = null

    @JvmField
    var paymentId: String? = null

    @JvmField
    var paymentJob: Job? = null

    @JvmField
    var pollingJob: Job? = null

    /** True while the server waits for an additional authorization (a bank or 3-D Secure step). */
    @JvmField
    var requiresAuthorization = false

    /** When the current payment started (ms). */
    @JvmField
    var timestamp = 0L

    var biometricsResponse: BiometricsResponse? = null
    var orderId: String? = null
    var returnUrl: String? = null

    private val viewState = EventLiveData<PaymentViewState>()
    private val errors = EventLiveData<FailureState>()
    val paymentResult = EventLiveData<PaymentResponse>()
    val biometricIdentifier = EventLiveData<String>()
    private var keyStore: CipherKeyStore? = null

    private val api: ApiService
        get() = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    fun getViewState(): MutableLiveData<PaymentViewState> = viewState

    fun errorState(): MutableLiveData<FailureState> = errors

    fun cipherKeyStore(): CipherKeyStore = keyStore ?: CipherKeyStore().also { keyStore = it }

    /** The reference a biometric signature covers: the order being paid. */
    fun requireCheckoutData(): CheckoutData = CheckoutData(orderId ?: throw IllegalStateException("no order to pay"))

    class CheckoutData(private val reference: String) {
        fun paymentReference(): String = reference
    }

    /** Drops the result of the last payment, so the sheet starts again from the chosen method. */
    fun clearState() {
        biometricsResponse = null
        requiresAuthorization = false
    }

    /** The user declined biometrics: show the saved card as a plain stored card. */
    fun startPaymentWithoutBiometrics(paymentMethods: PaymentMethods) {
        viewState.value = SubmitState(paymentMethods)
    }

    /** Pays the reserved order [reservationId] with [payload]. */
    fun submitPayment(payload: AuthorizationPayload, paymentMethods: PaymentMethods, amount: Amount?, reservationId: String?) {
        authorizePayment(payload, paymentMethods, reservationId, null, false)
    }

    /**
     * Sends [payload] to pay [orderId] with [paymentMethods]; [authorizationSource] names where the
     * authorization came from (kept for analytics); with [isRetry] a failed answer is not polled.
     */
    @JvmOverloads
    fun authorizePayment(payload: AuthorizationPayload, paymentMethods: PaymentMethods, orderId: String?, authorizationSource: String? = null, isRetry: Boolean = false) {
        val id = orderId ?: this.orderId
        if (id.isNullOrEmpty()) {
            errors.value = FailureState(IllegalStateException("no order to pay"))
            return
        }
        this.orderId = id
        timestamp = System.currentTimeMillis()
        paymentJob?.cancel(null)
        paymentJob = viewModelScope.launch {
            try {
                val response = api.payOrder(id, CreatePaymentRequest(payload, paymentMethods.paymentProvider, returnUrl))
                paymentId = response.paymentId
                AppSettings.saveSession(response.paymentId)
                handle(response, isRetry)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errors.value = FailureState(e)
            }
        }
    }

    /** Sends the result of a bank or wallet step for payment [paymentId]. */
    fun submitAuthorization(paymentId: String, paymentProvider: String, payload: AuthorizationPayload) {
        this.paymentId = paymentId
        paymentJob?.cancel(null)
        paymentJob = viewModelScope.launch {
            try {
                handle(api.authorizePayment(paymentId, AdditionalAuthRequest(payload, paymentProvider)), false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errors.value = FailureState(e)
            }
        }
    }

    /** A settled answer is posted; one still in progress is polled every 2 s, at most 30 times. */
    private suspend fun handle(response: PaymentResponse, isRetry: Boolean) {
        requiresAuthorization = response.state == "ADDITIONAL_AUTHORIZATION_REQUIRED"
        if (response.state in PENDING_STATES && !isRetry && response.paymentId != null) {
            pollingJob?.cancel(null)
            pollingJob = viewModelScope.launch {
                var last = response
                for (attempt in 0 until 30) {
                    delay(2000)
                    last = try { api.getPayment(response.paymentId) } catch (e: CancellationException) { throw e } catch (e: Exception) { break }
                    if (last.state !in PENDING_STATES) break
                }
                settled(last)
            }
        } else {
            settled(response)
        }
    }

    private suspend fun settled(response: PaymentResponse) {
        AppSettings.saveSession(null)
        // The saved card (if any) is asked for first, so the sheet knows whether to offer
        // biometrics when it hears the payment went through.
        if (response.state in PAID_STATES && response.paymentId != null) {
            biometricsResponse = try { api.getPaymentBiometrics(response.paymentId) } catch (e: CancellationException) { throw e } catch (e: Exception) { null }
        }
        lastResult = response
        paymentResult.value = response
        biometricsResponse?.savedPaymentMethodIdentifier?.let { biometricIdentifier.value = it }
    }

    private var lastResult: PaymentResponse? = null

    fun isPaid(): Boolean = lastResult?.state in PAID_STATES

    /** Forgets the previous payment, before the sheet starts paying another order. */
    fun startNewPayment() {
        lastResult = null
        paymentId = null
        biometricsResponse = null
        requiresAuthorization = false
        paymentJob?.cancel(null)
        pollingJob?.cancel(null)
    }

    companion object {
        val PAID_STATES = setOf("CAPTURED", "AUTHORIZED", "PAID", "SUCCEEDED")
        val PENDING_STATES = setOf("PENDING", "AUTHORIZATION_INITIATED", "IN_PROGRESS")

        /**
         * How the sheet handles each payment type: 1 card form, 2 Google Pay, 3 Bancontact card,
         * 4 iDEAL, 6 PayPal (recurring through Braintree), 10 MB WAY; 0 for types with no form.
         */
        @JvmStatic
        fun viewTypeOf(paymentType: PaymentType): Int = when (paymentType) {
            PaymentType.CREDITCARD -> 1
            PaymentType.GOOGLEPAY -> 2
            PaymentType.BCMCCARD -> 3
            PaymentType.IDEAL -> 4
            PaymentType.PAYPAL -> 6
            PaymentType.MBWAY -> 10
            PaymentType.VOUCHER -> 0
        }
    }
}
