// Back-end stand-in, vouchers: add by code (from state.voucherCodes), list, details, and the stores
// where a voucher is valid. No app model exists yet for these answers: they are JsonObjects with the
// snake_case names of the properties pending code reads (VoucherDetails.items_left ...).
package stubs.server

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** What a code gives: bags up to maxItemPriceMinor each, until validTo; seats = how many users may add it. */
class VoucherTemplate(
    val code: String, val name: String, val shortDescription: String, val items: Int, val maxItemPriceMinor: Int,
    val validFrom: Long, val validTo: Long, var seats: Int, val storeIds: List<String> = emptyList()
)

class VoucherRecord(val id: String, val template: VoucherTemplate, var itemsLeft: Int)

internal fun ServerState.seedVouchers() {
    val day = 86400_000L
    listOf(
        VoucherTemplate("WELCOME", "Welcome voucher", "One bag on us", 1, 500, now() - day, now() + 30 * day, 1000),
        VoucherTemplate("BAKERY3", "Bakery treat", "Three bags at Crumb & Co", 3, 400, now() - day, now() + 7 * day, 1,
            stores.values.filter { it.name == "Crumb & Co" }.map { it.id }),
        VoucherTemplate("OLDCODE", "Old campaign", "Ended", 1, 500, now() - 60 * day, now() - day, 1000)
    ).forEach { voucherCodes[it.code] = it }
}

internal fun voucherRoutes(server: BackendServer) {
    // State OK with the voucher's details; else EXPIRED, NOT_VALID, NO_SEATS_LEFT or USER_NOT_ELIGIBLE (has it already).
    server.post("api/voucher/v3/add") { call ->
        val body = call.jsonBody()
        val userId = body.text("user_id")
        if (!userId.isNullOrEmpty() && userId != call.user.id) fail(403, "FORBIDDEN")
        val template = call.state.voucherCodes[body.text("voucher_code")?.trim()?.uppercase()]
        val result = when {
            template == null || call.state.now() < template.validFrom -> "NOT_VALID"
            call.state.now() >= template.validTo -> "EXPIRED"
            call.user.vouchers.any { it.template == template } -> "USER_NOT_ELIGIBLE"
            template.seats <= 0 -> "NO_SEATS_LEFT"
            else -> "OK"
        }
        var voucher: VoucherRecord? = null
        if (result == "OK" && template != null) {
            template.seats--
            voucher = VoucherRecord(call.state.newId(), template, template.items)
            call.user.vouchers.add(voucher)
        }
        ok(buildJsonObject {
            put("state", result)
            voucher?.let { put("voucher_details", voucherJson(call.state, it)) }
        })
    }

    server.post("api/voucher/v3/") { call ->
        ok(buildJsonObject { putJsonArray("vouchers") { call.user.vouchers.forEach { add(voucherJson(call.state, it)) } } })
    }

    server.post("api/voucher/v3/{voucherId}") { call ->
        ok(voucherJson(call.state, ownVoucher(call)))
    }

    // The stores it can be used at: its own list, or every store the user can see.
    server.post("api/voucher/v3/{voucherId}/storeFilterList") { call ->
        val template = ownVoucher(call).template
        val stores = call.state.stores.values.filter {
            call.state.canSee(call.user, it) && (template.storeIds.isEmpty() || it.id in template.storeIds)
        }
        ok(buildJsonObject {
            putJsonArray("filtered_stores") {
                stores.forEach { store -> add(buildJsonObject { storeFields(call.state, store, null) }) }
            }
        })
    }
}

private fun ownVoucher(call: Call): VoucherRecord =
    call.user.vouchers.firstOrNull { it.id == call.param("voucherId") } ?: fail(404, "VOUCHER_NOT_FOUND")

/** state: ACTIVE, USED (no bags left) or EXPIRED. */
private fun voucherJson(state: ServerState, voucher: VoucherRecord) = buildJsonObject {
    val template = voucher.template
    put("voucher_id", voucher.id)
    put("name", template.name)
    put("short_description", template.shortDescription)
    put("logo", "${state.baseUrl}images/voucher-${template.code.lowercase()}.png")
    put("state", when {
        state.now() >= template.validTo -> "EXPIRED"
        voucher.itemsLeft == 0 -> "USED"
        else -> "ACTIVE"
    })
    put("valid_from", iso(template.validFrom))
    put("valid_to", iso(template.validTo))
    put("items_left", voucher.itemsLeft)
    put("max_item_price", price(template.maxItemPriceMinor, "GBP"))
}
