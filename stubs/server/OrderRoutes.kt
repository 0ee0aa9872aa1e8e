// Back-end stand-in, orders: reserve (create), pay, payment status, order and status, cancel and
// abort, redeem, not collected, active and past orders, rating, payment methods. Payments answer
// UNPAID unless state.paymentsSucceed is set (only tests set it). No app model exists yet for these
// answers: they are JsonObjects with the snake_case names of the properties pending code reads.
package stubs.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * state: RESERVED (stock held, not paid), ACTIVE (paid), REDEEMED, NOT_COLLECTED or
 * REFUNDED_OR_CANCELLED; an ACTIVE order past its pickup end reads as UNREDEEMED.
 */
class OrderRecord(val id: String, val userId: String, val item: ItemRecord, val quantity: Int, val createdAt: Long) {
    var state = "RESERVED"
    val pickupStart = item.pickupStart
    val pickupEnd = item.pickupEnd
    var paymentId: String? = null
    /** The overall score, 1 to 5, once rated. */
    var rating: Int? = null
    var wouldBuyAgain: Boolean? = null
}

/** state: UNPAID, PAID or REFUNDED. */
class PaymentRecord(val id: String, val orderId: String, val provider: String?, var state: String)

internal fun orderRoutes(server: BackendServer) {
    // Reserves item_count bags: the answer's state says why not, else SUCCESS with the order.
    server.post("api/order/v6/create/{itemId}") { call ->
        val state = call.state
        val user = call.user
        val item = state.visibleItem(call.param("itemId"), user)
        val quantity = call.jsonBody().number("item_count")?.toInt() ?: 1
        if (quantity < 1) fail(400, "INVALID_QUANTITY")
        val held = state.orders.values.filter { it.userId == user.id && it.item == item && it.state in listOf("RESERVED", "ACTIVE") }
            .sumOf { it.quantity }
        val result = when {
            user.blocked -> "USER_BLOCKED"
            item.pickupEnd <= state.now() -> "SALE_CLOSED"
            item.stock == 0 -> "SOLD_OUT"
            held + quantity > item.maxPerUser -> "OVER_USER_LIMIT"
            quantity > item.stock -> "INSUFFICIENT_STOCK"
            else -> "SUCCESS"
        }
        var order: OrderRecord? = null
        if (result == "SUCCESS") {
            order = OrderRecord(state.newId(), user.id, item, quantity, state.now())
            state.orders[order.id] = order
            item.stock -= quantity
            if (item.stock == 0) item.soldOutAt = state.now()
        }
        ok(buildJsonObject {
            put("state", result)
            order?.let { put("order", state.orderJson(it)) }
        })
    }

    // Pays a reserved order: PAID (order ACTIVE) only when state.paymentsSucceed, else UNPAID.
    server.post("api/order/v6/{orderId}/pay") { call ->
        val order = ownOrder(call, "orderId")
        if (order.state != "RESERVED") fail(409, "ORDER_NOT_PAYABLE")
        val payment = PaymentRecord(call.state.newId(), order.id, call.jsonBody().text("payment_provider"), "UNPAID")
        call.state.payments[payment.id] = payment
        order.paymentId = payment.id
        ok(call.state.settle(payment))
    }

    server.post("api/payment/v3/{paymentId}") { call ->
        ok(paymentJson(ownPayment(call)))
    }

    // Tries an unpaid payment again, under the same rule as pay.
    server.post("api/payment/v3/{paymentId}/additionalAuthorization") { call ->
        ok(call.state.settle(ownPayment(call)))
    }

    server.post("api/order/v6/{orderId}") { call ->
        ok(buildJsonObject { put("order", call.state.orderJson(ownOrder(call, "orderId"))) })
    }

    server.post("api/order/v6/{orderId}/status") { call ->
        val order = ownOrder(call, "orderId")
        ok(buildJsonObject {
            put("order_id", order.id)
            put("state", call.state.orderState(order))
        })
    }

    server.post("api/order/v6/{orderId}/cancel") { call ->
        ok(buildJsonObject { put("state", call.state.cancel(ownOrder(call, "orderId"))) })
    }

    server.post("api/order/v6/{orderId}/abort") { call ->
        ok(buildJsonObject { put("state", call.state.cancel(ownOrder(call, "orderId"))) })
    }

    // Collected: only a paid order, within its pickup interval.
    server.post("api/order/v6/{orderId}/redeem") { call ->
        val order = ownOrder(call, "orderId")
        val now = call.state.now()
        if (order.state != "ACTIVE") fail(409, "ORDER_NOT_ACTIVE")
        if (now < order.pickupStart || now >= order.pickupEnd) fail(409, "OUTSIDE_PICKUP_INTERVAL")
        order.state = "REDEEMED"
        ok(buildJsonObject {
            put("order_id", order.id)
            put("state", order.state)
        })
    }

    // The user could not collect: a paid order whose pickup has begun.
    server.post("api/order/v6/{orderId}/markNotCollected") { call ->
        val order = ownOrder(call, "orderId")
        if (order.state != "ACTIVE" || call.state.now() < order.pickupStart) fail(409, "ORDER_NOT_COLLECTABLE")
        order.state = "NOT_COLLECTED"
        empty()
    }

    server.post("api/order/v6/active") { call ->
        val list = call.state.ordersOf(call.user).filter { call.state.orderState(it) == "ACTIVE" }
        ok(orderList(call.state, list))
    }

    // Past orders, newest first, paged by page (from 1) and page_size.
    server.post("api/order/v6/inactive") { call ->
        val body = call.jsonBody()
        val pageSize = body.number("page_size")?.toInt() ?: 20
        val page = (body.number("page")?.toInt() ?: 1).coerceAtLeast(1)
        val list = call.state.ordersOf(call.user).filter { call.state.orderState(it) !in listOf("ACTIVE", "RESERVED") }
            .sortedByDescending { it.createdAt }
        ok(orderList(call.state, list.drop((page - 1) * pageSize).take(pageSize)))
    }

    // Once per collected order; overall.score from 1 to 5.
    server.post("api/order/v6/{orderId}/rate") { call ->
        val order = ownOrder(call, "orderId")
        val score = (call.jsonBody()["overall"] as? JsonObject)?.number("score")?.toInt()
        if (score == null || score !in 1..5) fail(400, "INVALID_RATING")
        if (order.state != "REDEEMED") fail(409, "ORDER_NOT_REDEEMED")
        if (order.rating != null) fail(409, "ALREADY_RATED")
        order.rating = score
        empty()
    }

    server.post("api/order/v6/{orderId}/wouldBuyAgain") { call ->
        val order = ownOrder(call, "orderId")
        order.wouldBuyAgain = call.jsonBody().flag("would_buy_again") ?: fail(400, "MISSING_WOULD_BUY_AGAIN")
        empty()
    }

    server.post("api/order/v6/{receiptId}/sendOrderConfirmedEmail") { call ->
        call.state.orderEmails.add(ownOrder(call, "receiptId").id)
        empty()
    }

    server.post("api/paymentMethod/v1/") { call ->
        ok(paymentMethods(call.user))
    }

    server.post("api/paymentMethod/v1/item/{itemId}") { call ->
        call.state.visibleItem(call.param("itemId"), call.user)
        ok(paymentMethods(call.user))
    }
}

/** Card always; voucher when the user has a voucher with bags left. */
private fun paymentMethods(user: UserRecord) = buildJsonObject {
    putJsonArray("payment_methods") {
        add(buildJsonObject {
            put("payment_provider", "ADYEN")
            put("provider_type", "adyenPaymentMethod")
            put("payment_type", "CREDITCARD")
        })
        if (user.vouchers.any { it.itemsLeft > 0 }) {
            add(buildJsonObject {
                put("payment_provider", "VOUCHER")
                put("payment_type", "VOUCHER")
            })
        }
    }
}

private fun ownOrder(call: Call, param: String): OrderRecord =
    call.state.orders[call.param(param)]?.takeIf { it.userId == call.user.id } ?: fail(404, "ORDER_NOT_FOUND")

private fun ownPayment(call: Call): PaymentRecord =
    call.state.payments[call.param("paymentId")]?.takeIf { call.state.orders[it.orderId]?.userId == call.user.id }
        ?: fail(404, "PAYMENT_NOT_FOUND")

private fun ServerState.settle(payment: PaymentRecord): JsonObject {
    val order = orders[payment.orderId]
    if (payment.state == "UNPAID" && paymentsSucceed && order?.state == "RESERVED") {
        payment.state = "PAID"
        order.state = "ACTIVE"
    }
    return paymentJson(payment)
}

private fun paymentJson(payment: PaymentRecord) = buildJsonObject {
    put("payment_id", payment.id)
    put("order_id", payment.orderId)
    put("payment_provider", payment.provider)
    put("state", payment.state)
}

/** CANCELLED (stock back, payment refunded), ALREADY_CANCELLED, or DEADLINE_EXCEEDED once pickup began or the order ended. */
private fun ServerState.cancel(order: OrderRecord): String = when {
    order.state == "REFUNDED_OR_CANCELLED" -> "ALREADY_CANCELLED"
    order.state !in listOf("RESERVED", "ACTIVE") || now() >= order.pickupStart -> "DEADLINE_EXCEEDED"
    else -> {
        order.state = "REFUNDED_OR_CANCELLED"
        order.item.stock += order.quantity
        order.item.soldOutAt = null
        order.paymentId?.let { payments[it] }?.takeIf { it.state == "PAID" }?.state = "REFUNDED"
        "CANCELLED"
    }
}

internal fun ServerState.ordersOf(user: UserRecord) = orders.values.filter { it.userId == user.id }

internal fun ServerState.orderState(order: OrderRecord): String =
    if (order.state == "ACTIVE" && now() >= order.pickupEnd) "UNREDEEMED" else order.state

private fun orderList(state: ServerState, list: List<OrderRecord>) = buildJsonObject {
    putJsonArray("orders") { list.forEach { add(state.orderJson(it)) } }
}

internal fun ServerState.orderJson(order: OrderRecord): JsonObject {
    val item = order.item
    val total = price(item.priceMinor * order.quantity, item.currency)
    return buildJsonObject {
        put("order_id", order.id)
        put("state", orderState(order))
        put("item_id", item.id)
        put("item_name", item.name)
        put("store_id", item.store.id)
        put("store_name", item.store.name)
        put("store_branch", item.store.branch)
        put("store_name_and_branch", "${item.store.name} - ${item.store.branch}")
        put("store_logo", picture(this@orderJson, "store-${item.store.id}"))
        put("quantity", order.quantity)
        put("price_including_taxes", total)
        put("price_excluding_taxes", total)
        putJsonArray("sales_taxes") {}
        put("show_sales_taxes", false)
        put("pickup_interval", interval(order.pickupStart, order.pickupEnd))
        put("redeem_interval", interval(order.pickupStart, order.pickupEnd))
        put("pickup_location", location(item.store))
        put("time_of_purchase", iso(order.createdAt))
        put("cancel_until", iso(order.pickupStart))
        put("can_be_cancelled", order.state in listOf("RESERVED", "ACTIVE") && now() < order.pickupStart)
        put("packaging_option", "BAG_ALLOWED")
        put("is_buffet", false)
        put("payment_id", order.paymentId)
        put("is_rated", order.rating != null)
        put("overall_rating", order.rating)
        put("would_buy_again", order.wouldBuyAgain)
    }
}
