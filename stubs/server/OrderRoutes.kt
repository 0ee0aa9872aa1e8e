// Back-end stand-in, orders and payment: reserve (create), pay, payment status, order and status,
// cancel and abort, redeem, not collected, active and past orders, rating, confirmation email,
// payment methods, saved cards and biometrics. Payments answer UNPAID unless state.paymentsSucceed is set
// (only tests set it).
package stubs.server

import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.AbortState
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.CreateOrderResponse.CreateOrderState
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.RecurringInfo
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsReponse
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * state is null while reserved and unpaid (stock held), then ACTIVE (paid), REDEEMED,
 * NOT_COLLECTED or REFUNDED_OR_CANCELLED; an ACTIVE order past its pickup end reads UNREDEEMED.
 */
class OrderRecord(val id: String, val userId: String, val item: ItemRecord, val quantity: Int, val createdAt: Long) {
    var state: OrderState? = null
    val pickupStart = item.pickupStart
    val pickupEnd = item.pickupEnd
    var paymentId: String? = null
    /** The overall score, 1 to 5, once rated. */
    var rating: Int? = null
    /** The whole rating as last sent: scores, reasons and the bag's description. */
    var ratingDetails: OrderRatingItem? = null
    var wouldBuyAgain: Boolean? = null
    /** The state the app was last given in the active list or on the order screen. */
    var seenState: OrderState? = null
}

/** state: UNPAID, PAID or REFUNDED; savedCardId is the card this payment saved, if any. */
class PaymentRecord(val id: String, val order: OrderRecord, val request: CreatePaymentRequest, var state: String = "UNPAID") {
    var savedCardId: String? = null
}

internal fun orderRoutes(server: BackendServer) {
    // Reserves item_count bags: the answer's state says why not, else SUCCESS with the order.
    server.post("api/order/v6/create/{itemId}") { call ->
        val state = call.state
        val user = call.user
        val item = state.visibleItem(call.param("itemId"), user)
        val quantity = call.body(CreateOrderRequest.serializer()).itemCount
        if (quantity < 1) fail(400, "INVALID_QUANTITY")
        val held = state.ordersOf(user).filter { it.item == item && (it.state == null || it.state == OrderState.ACTIVE) }.sumOf { it.quantity }
        val result = when {
            user.blocked -> CreateOrderState.USER_BLOCKED
            item.pickupEnd <= state.now() -> CreateOrderState.SALE_CLOSED
            item.stock == 0 -> CreateOrderState.SOLD_OUT
            held + quantity > item.maxPerUser -> CreateOrderState.OVER_USER_LIMIT
            quantity > item.stock -> CreateOrderState.INSUFFICIENT_STOCK
            else -> CreateOrderState.SUCCESS
        }
        var order: OrderRecord? = null
        if (result == CreateOrderState.SUCCESS) {
            order = OrderRecord(state.newId(), user.id, item, quantity, state.now())
            state.orders[order.id] = order
            item.stock -= quantity
            if (item.stock == 0) item.soldOutAt = state.now()
        }
        ok(CreateOrderResponse.serializer(), CreateOrderResponse(result, order?.let { state.order(it) }))
    }

    server.post("api/order/v6/{orderId}/pay") { call ->
        val order = ownOrder(call, "orderId")
        if (order.state != null) fail(409, "ORDER_NOT_PAYABLE")
        val payment = PaymentRecord(call.state.newId(), order, call.body(CreatePaymentRequest.serializer()))
        call.state.payments[payment.id] = payment
        order.paymentId = payment.id
        ok(PaymentResponse.serializer(), call.state.settle(payment, call.user))
    }

    server.post("api/payment/v3/{paymentId}") { call ->
        ok(PaymentResponse.serializer(), call.state.paymentResponse(ownPayment(call)))
    }

    // The card this payment saved (null when none), for the app to offer biometric payment.
    server.post("api/payment/v3/{paymentId}/biometrics") { call ->
        ok(BiometricsResponse.serializer(), BiometricsResponse(ownPayment(call).savedCardId))
    }

    // Tries an unpaid payment again, under the same rule as pay.
    server.post("api/payment/v3/{paymentId}/additionalAuthorization") { call ->
        call.body(AdditionalAuthRequest.serializer())
        ok(PaymentResponse.serializer(), call.state.settle(ownPayment(call), call.user))
    }

    // The order screen shows the order as it is now: its state counts as seen.
    server.post("api/order/v6/{orderId}") { call ->
        val order = ownOrder(call, "orderId").also { it.seenState = call.state.orderState(it) }
        ok(OrderResult.serializer(), OrderResult(call.state.order(order)))
    }

    server.post("api/order/v6/{orderId}/status") { call ->
        val order = ownOrder(call, "orderId")
        ok(OrderInfo.serializer(), OrderInfo(order.id, call.state.orderState(order)))
    }

    server.post("api/order/v6/{orderId}/cancel") { call ->
        call.body(CancelOrderRequest.serializer())
        ok(CancelOrderResponse.serializer(), CancelOrderResponse(call.state.cancel(ownOrder(call, "orderId"))))
    }

    server.post("api/order/v6/{orderId}/abort") { call ->
        call.body(CancelOrderRequest.serializer())
        ok(AbortOrderResponse.serializer(), AbortOrderResponse(call.state.cancel(ownOrder(call, "orderId"))))
    }

    // Collected: only a paid order whose pickup has begun (after its end, the user's answer that it
    // was collected).
    server.post("api/order/v6/{orderId}/redeem") { call ->
        val order = ownOrder(call, "orderId")
        val now = call.state.now()
        if (order.state != OrderState.ACTIVE) fail(409, "ORDER_NOT_ACTIVE")
        if (now < order.pickupStart) fail(409, "OUTSIDE_PICKUP_INTERVAL")
        order.state = OrderState.REDEEMED
        ok(RedeemResponse.serializer(), RedeemResponse(OrderState.REDEEMED.name))
    }

    // The user could not collect: a paid order whose pickup has begun.
    server.post("api/order/v6/{orderId}/markNotCollected") { call ->
        val order = ownOrder(call, "orderId")
        if (order.state != OrderState.ACTIVE || call.state.now() < order.pickupStart) fail(409, "ORDER_NOT_COLLECTABLE")
        order.state = OrderState.NOT_COLLECTED
        empty()
    }

    // Paid orders not yet answered: one whose pickup ended stays (UNREDEEMED) until the user says
    // whether it was collected. Each answer flags an order whose state changed since the last.
    server.post("api/order/v6/active") { call ->
        checkUser(call, call.body(ListActiveOrdersRequest.serializer()).userId)
        val list = call.state.ordersOf(call.user).filter { it.state == OrderState.ACTIVE }
        val answer = OrderListResult(list.map { call.state.order(it) })
        list.forEach { it.seenState = call.state.orderState(it) }
        ok(OrderListResult.serializer(), answer)
    }

    // Past orders, newest first, paged.
    server.post("api/order/v6/inactive") { call ->
        val request = call.body(ListOrdersRequest.serializer())
        checkUser(call, request.userId)
        val list = call.state.ordersOf(call.user).filter { it.state != null && it.state != OrderState.ACTIVE }
            .sortedByDescending { it.createdAt }
            .drop((request.page.coerceAtLeast(1) - 1) * request.pageSize).take(request.pageSize.coerceAtLeast(0))
        ok(OrderListResult.serializer(), OrderListResult(list.map { call.state.order(it) }))
    }

    // A collected order's rating, overall score from 1 to 5; the app sends it again as the user
    // adds reasons, and each send replaces the last.
    server.post("api/order/v6/{orderId}/rate") { call ->
        val order = ownOrder(call, "orderId")
        val item = call.body(OrderRatingItem.serializer())
        val score = item.overall.score
        if (score !in 1..5) fail(400, "INVALID_RATING")
        if (order.state != OrderState.REDEEMED) fail(409, "ORDER_NOT_REDEEMED")
        order.rating = score
        order.ratingDetails = item
        empty()
    }

    server.post("api/order/v6/{orderId}/wouldBuyAgain") { call ->
        ownOrder(call, "orderId").wouldBuyAgain = call.body(WouldBuyAgainRequest.serializer()).answer
        empty()
    }

    // Kept in state.orderEmails: the order id and the address (the user's own when none is sent).
    server.post("api/order/v6/{receiptId}/sendOrderConfirmedEmail") { call ->
        val order = ownOrder(call, "receiptId")
        if (order.state == null) fail(409, "ORDER_NOT_PAID")
        val email = call.body(OrderConfirmedEmailRequest.serializer()).email?.trim()
        call.state.orderEmails.add(order.id to (if (email.isNullOrEmpty()) call.user.email else email))
        empty()
    }

    // Refused with USER_COUNTRY_NOT_SUPPORTED when the user's country is not (or no longer) served.
    server.post("api/paymentMethod/v1/") { call ->
        if (call.user.countryIso !in call.state.countries) fail(400, "USER_COUNTRY_NOT_SUPPORTED")
        ok(PaymentMethodsReponse.serializer(), paymentMethods(call.user, call.body(PaymentMethodsRequest.serializer())))
    }

    server.post("api/paymentMethod/v1/item/{itemId}") { call ->
        call.state.visibleItem(call.param("itemId"), call.user)
        ok(PaymentMethodsReponse.serializer(), paymentMethods(call.user, call.body(PaymentMethodsRequest.serializer())))
    }

    // state OK, or NOT_FOUND for a card the user has not saved.
    server.post("api/paymentMethod/v1/savedpaymentmethod/delete") { call ->
        val id = call.body(DeleteCardRequest.serializer()).cardIdentifier
        val removed = call.user.savedCards.removeAll { it.cardIdentifier == id }
        ok(DeleteCardResponse.serializer(), DeleteCardResponse(if (removed) "OK" else "NOT_FOUND"))
    }
}

/**
 * Saved cards first, then card (by Braintree for US users, by Adyen elsewhere) and Google Pay, then
 * by the user's country iDEAL (NL, with its banks) or MB WAY (PT), then voucher when one has bags
 * left; only supported_types when sent.
 */
private fun paymentMethods(user: UserRecord, request: PaymentMethodsRequest): PaymentMethodsReponse {
    val methods = ArrayList<PaymentMethods>(user.savedCards)
    methods.add(if (user.countryIso == "US") PaymentMethods("BRAINTREE", "braintreePaymentMethod", PaymentType.CREDITCARD)
        else PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.CREDITCARD))
    methods.add(PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.GOOGLEPAY))
    when (user.countryIso) {
        "NL" -> methods.add(PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.IDEAL, adyenPayload =
            """{"type":"ideal","name":"iDEAL","issuers":[{"id":"0031","name":"ABN AMRO"},{"id":"0721","name":"ING"},{"id":"0021","name":"Rabobank"}]}"""))
        "PT" -> methods.add(PaymentMethods("ADYEN", "adyenPaymentMethod", PaymentType.MBWAY, adyenPayload = """{"type":"mbway","name":"MB WAY"}"""))
    }
    val bags = user.vouchers.sumOf { it.itemsLeft }
    if (bags > 0) {
        methods.add(PaymentMethods("VOUCHER", "voucher", PaymentType.VOUCHER, recurringInfo = RecurringInfo("$bags bag(s)")))
    }
    val supported = request.supportedTypes
    return PaymentMethodsReponse(methods.filter { supported == null || it.paymentType?.name in supported })
}

private fun ownOrder(call: Call, param: String): OrderRecord =
    call.state.orders[call.param(param)]?.takeIf { it.userId == call.user.id } ?: fail(404, "ORDER_NOT_FOUND")

private fun ownPayment(call: Call): PaymentRecord =
    call.state.payments[call.param("paymentId")]?.takeIf { it.order.userId == call.user.id } ?: fail(404, "PAYMENT_NOT_FOUND")

/**
 * Pays when state.paymentsSucceed: the order turns ACTIVE. A VOUCHER payment also needs a voucher
 * with enough bags, at a bag price it covers, and uses them. A new card asked to be saved is saved
 * (with the last four digits of its number).
 */
private fun ServerState.settle(payment: PaymentRecord, user: UserRecord): PaymentResponse {
    val order = payment.order
    if (payment.state == "UNPAID" && paymentsSucceed && order.state == null) {
        val voucher = user.vouchers.firstOrNull {
            it.itemsLeft >= order.quantity && it.template.maxItemPriceMinor >= order.item.priceMinor && now() < it.template.validTo
        }
        if (payment.request.paymentProvider != "VOUCHER" || voucher != null) {
            voucher?.let { if (payment.request.paymentProvider == "VOUCHER") it.itemsLeft -= order.quantity }
            payment.state = "PAID"
            order.state = OrderState.ACTIVE
            val payload = payment.request.authorizationPayload
            val details = payload?.payload?.let { runCatching { json.parseToJsonElement(it).jsonObject }.getOrNull() }
            if (payload?.savePaymentMethod == true && payment.request.paymentProvider == "ADYEN" && details?.get("storedPaymentMethodId") == null) {
                val type = PaymentType.entries.firstOrNull { it.name == payload.paymentType } ?: PaymentType.CREDITCARD
                payment.savedCardId = newId()
                val lastFour = details?.get("encryptedCardNumber")?.jsonPrimitive?.content?.takeLast(4)
                user.savedCards.add(PaymentMethods("ADYEN", "adyenSavedPaymentMethod", type, payment.savedCardId, lastFourDigits = lastFour, cardStatus = CardStatus.ACTIVE))
            }
        }
    }
    return paymentResponse(payment)
}

private fun ServerState.paymentResponse(payment: PaymentRecord) =
    PaymentResponse(payment.id, payment.order.id, payment.state, null, if (payment.state == "PAID") destinations(payment.order) else null)

/**
 * The screens after a paid order, from the user's state: the success screen (the donation one for a
 * donation), then without a phone number the phone screens, without an email address the email ones.
 */
private fun ServerState.destinations(order: OrderRecord): List<String> {
    val user = users[order.userId]
    val screens = arrayListOf(if (order.item.id in donations) "DONATION_SUCCESS_SCREEN" else "SUCCESS_SCREEN")
    if (user?.phoneNumber.isNullOrEmpty()) screens += listOf("PHONE_EXPLANATION", "PHONE_PROMPT")
    if (user?.email.isNullOrEmpty()) screens += listOf("EMAIL_EXPLANATION", "EMAIL_PROMPT")
    return screens
}

/** CANCELLED (stock back, payment refunded), ALREADY_CANCELLED, or DEADLINE_EXCEEDED once pickup began or the order ended. */
private fun ServerState.cancel(order: OrderRecord): AbortState = when {
    order.state == OrderState.REFUNDED_OR_CANCELLED -> AbortState.ALREADY_CANCELLED
    (order.state != null && order.state != OrderState.ACTIVE) || now() >= order.pickupStart -> AbortState.DEADLINE_EXCEEDED
    else -> {
        order.state = OrderState.REFUNDED_OR_CANCELLED
        order.item.stock += order.quantity
        order.item.soldOutAt = null
        order.paymentId?.let { payments[it] }?.takeIf { it.state == "PAID" }?.state = "REFUNDED"
        AbortState.CANCELLED
    }
}

internal fun ServerState.ordersOf(user: UserRecord) = orders.values.filter { it.userId == user.id }

internal fun ServerState.orderState(order: OrderRecord): OrderState? =
    if (order.state == OrderState.ACTIVE && now() >= order.pickupEnd) OrderState.UNREDEEMED else order.state

internal fun ServerState.order(order: OrderRecord): Order {
    val item = order.item
    val total = price(item.priceMinor * order.quantity, item.currency)
    val interval = PickupInterval(iso(order.pickupStart), iso(order.pickupEnd))
    return Order(
        orderId = order.id,
        state = orderState(order),
        storeId = item.store.id,
        storeName = item.store.name,
        storeNameAndBranch = "${item.store.name} - ${item.store.branch}",
        storeLogo = picture("store-${item.store.id}"),
        itemName = item.name,
        quantity = order.quantity,
        timeOfPurchase = iso(order.createdAt),
        pickupInterval = interval,
        redeemInterval = interval,
        pickupLocation = storeLocation(item.store),
        priceIncludingTaxes = total,
        priceExcludingTaxes = total,
        salesTaxes = emptyList(),
        packagingOption = PackagingOptions.BAG_ALLOWED,
        cancellable = (order.state == null || order.state == OrderState.ACTIVE) && now() < order.pickupStart,
        hasCollectionStateChanged = order.seenState != null && order.seenState != orderState(order),
        isRated = order.rating != null,
        overallRating = order.rating,
        wouldBuyAgain = order.wouldBuyAgain
    )
}
