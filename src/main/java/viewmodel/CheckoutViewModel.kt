package viewmodel

import androidx.biometric.UnitFormat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.EventLiveData
import app.network.api.ApiClient
import app.network.api.ApiService
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.order.AbortState
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * State of one checkout (shared by the checkout sheet and the payment sheet through the
 * activity): the item, the payment methods offered for it, the price of every quantity, the
 * chosen quantity and method, and the order reserved on the server.
 *
 * Outcomes are posted to the LiveData the checkout sheet observes: [navigation] a reservation the
 * server refused (its state), [errors] a failed call, [successEvent] a reservation made (true: pay
 * at once with the default method; false: let the user pick one), [reservationEvent] the payment
 * types on offer, [abortEvent] the result of aborting a reservation, [errorEvent] a payment that
 * was given up, [canceledEvent] a reservation that could not be continued.
 */
class CheckoutViewModel : ViewModel() {

    lateinit var item: Item
    var isDonation = false

    /** True while the sheet is for a purchase still to be reserved and paid: it sets up quantity and methods. */
    var needsReservation = true

    /** True once prices are known, so the quantity and price rows can show. */
    var showQuantity = false

    @JvmField
    var quantity = 1

    /** The method picked as default by the sheet (an active saved card or a voucher). */
    @JvmField
    var savedPaymentMethod: PaymentMethods? = null

    /** The device-pay method found by the availability check. */
    @JvmField
    var paymentMethods: PaymentMethods? = null

    /** The method the user is paying with. */
    @JvmField
    var selectedPaymentMethod: PaymentMethods? = null

    var brainTreeToken: String? = null
    var orderId: String? = null
    var step = 0

    private var methods: List<PaymentMethods> = emptyList()
    private var prices: List<PriceCalculation> = emptyList()

    val abortEvent = EventLiveData<AbortState>()
    val errors = EventLiveData<Throwable>()
    val navigation = EventLiveData<CreateOrderResponse.CreateOrderState>()
    val reservationEvent = MutableLiveData<List<PaymentType>?>()
    val errorEvent = EventLiveData<Boolean>()
    val successEvent = EventLiveData<Boolean>()
    val canceledEvent = EventLiveData<Boolean>()

    private val api: ApiService
        get() = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    fun getPaymentMethods(): List<PaymentMethods> = methods

    fun setSelectedPaymentMethod(method: PaymentMethods?) {
        selectedPaymentMethod = method
    }

    /** The method to pay with right after a reservation: the sheet's default, else the device-pay one. */
    fun getDefaultPaymentMethod(): PaymentMethods? = savedPaymentMethod ?: paymentMethods

    fun currentItem(): Item = item

    /** The method being paid with, as the payment sheet continues with it. */
    fun getPaymentDetails(): PaymentMethods? = selectedPaymentMethod

    fun getStoreName(): String? = item.store.storeNameAndBranch

    fun isWeCare(): Boolean = item.information.itemCategory.equals("WE_CARE", ignoreCase = true)
            || item.information.itemCategory.equals("WECARE", ignoreCase = true)

    /** Bags left in the store. */
    fun getStockLimit(): Int = item.itemsAvailable

    /** The most bags one purchase may take: the bags left, as far as prices are known. */
    fun getMaxQuantity(): Int =
        if (prices.isEmpty()) item.itemsAvailable else minOf(item.itemsAvailable, prices.maxOf { it.quantity })

    @get:JvmName("maxQuantityValue")
    val maxQuantity: Int
        get() = getMaxQuantity()

    /** The most bags the selected voucher covers (the count its display value starts with); no limit for other methods. */
    fun getVoucherMaxQuantity(): Int {
        val voucher = selectedPaymentMethod?.takeIf { it.paymentProvider == PaymentType.VOUCHER.name } ?: return Int.MAX_VALUE
        val shown = voucher.recurringInfo?.getDisplayValue(PaymentType.VOUCHER) ?: return Int.MAX_VALUE
        return Regex("\\d+").find(shown)?.value?.toIntOrNull() ?: Int.MAX_VALUE
    }

    fun calculatePrice(quantity: Int): PriceCalculation? = prices.firstOrNull { it.quantity == quantity }

    /** The donation button text for [count] bags: its price. */
    fun donationLabel(count: Int): String = UnitFormat.formatPrice(calculatePrice(count)?.priceIncludingTaxes)

    @JvmName("orderIdOrEmpty")
    fun getOrderId(): String = orderId.orEmpty()

    @JvmName("changeStep")
    fun setStep(step: Int) {
        this.step = step
    }

    fun onStepChanged(step: Int) = setStep(step)

    /** Loads the methods and the price of every quantity for the item; failures go to [errors]. */
    suspend fun reserveOnAppear() {
        try {
            val itemId = item.information.itemId ?: throw IllegalStateException("item without id")
            val supported = PaymentType.values().map { it.name }
            methods = api.getPaymentMethodsForItem(itemId, PaymentMethodsRequest(supported)).paymentMethods.orEmpty()
            val maxQuantity = maxOf(item.itemsAvailable, 1)
            prices = api.getPriceCalculations(itemId, GetPriceCalculationsRequest(maxQuantity)).body().orEmpty()
            showQuantity = prices.isNotEmpty()
            reservationEvent.value = methods.mapNotNull { it.paymentType }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errors.value = e
        }
    }

    /**
     * Reserves [quantity] bags. Success posts [successEvent] (true when the default method is to
     * be used), a refusal posts its state to [navigation], a failure goes to [errors].
     */
    fun reserve(shouldUseSavedPaymentMethod: Boolean) {
        val itemId = item.information.itemId
        if (itemId == null) {
            canceledEvent.value = true
            return
        }
        viewModelScope.launch {
            try {
                val response = api.createOrder(itemId, CreateOrderRequest(quantity))
                val order = response.order
                if (response.state == CreateOrderResponse.CreateOrderState.SUCCESS && order != null) {
                    orderId = order.orderId
                    successEvent.value = shouldUseSavedPaymentMethod && (getDefaultPaymentMethod() != null || methods.isNotEmpty())
                } else {
                    navigation.value = response.state
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errors.value = e
            }
        }
    }

    /** Gives up the reserved order (if any) and posts the result to [abortEvent]. */
    fun refreshCheckout() {
        val id = orderId ?: run { reset(); return }
        viewModelScope.launch {
            try {
                abortEvent.value = api.abortOrder(id, CancelOrderRequest()).state
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errors.value = e
            }
            reset()
        }
    }

    /** Forgets the reservation and the chosen method; the item, methods and prices stay. */
    fun reset() {
        orderId = null
        selectedPaymentMethod = null
        savedPaymentMethod = null
        paymentMethods = null
    }
}
