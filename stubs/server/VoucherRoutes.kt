// Back-end stand-in, vouchers: add by code (from state.voucherCodes), list, details, and the stores
// where a voucher is valid.
package stubs.server

import com.app.tgtg.model.remote.voucher.AddVoucherState
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList

/**
 * What a code gives: items bags, each up to maxItemPriceMinor, between validFrom and validTo.
 * seats = how many more users may add it; campaignItems = how many more bags the campaign pays for.
 * storeIds empty means every store.
 */
class VoucherTemplate(
    val code: String, val name: String, val shortDescription: String, val items: Int, val maxItemPriceMinor: Int,
    val validFrom: Long, val validTo: Long, var seats: Int, var campaignItems: Int, val storeIds: List<String> = emptyList()
)

class VoucherRecord(val id: String, val template: VoucherTemplate, var itemsLeft: Int)

internal fun ServerState.seedVouchers() {
    val day = 86400_000L
    val bakery = stores.values.filter { it.name == "Crumb & Co" }.map { it.id }
    listOf(
        VoucherTemplate("WELCOME", "Welcome voucher", "One bag on us", 1, 500, now() - day, now() + 30 * day, 1000, 1000),
        VoucherTemplate("BAKERY3", "Bakery treat", "Three bags at Crumb & Co", 3, 400, now() - day, now() + 7 * day, 1, 3, bakery),
        VoucherTemplate("SPRING", "Spring campaign", "Starts next week", 1, 500, now() + 7 * day, now() + 37 * day, 1000, 1000),
        VoucherTemplate("OLDCODE", "Old campaign", "Ended", 1, 500, now() - 60 * day, now() - day, 1000, 1000)
    ).forEach { voucherCodes[it.code] = it }
}

internal fun voucherRoutes(server: BackendServer) {
    server.post("api/voucher/v3/add") { call ->
        val request = call.body(AddVoucherRequest.serializer())
        checkUser(call, request.userId)
        val template = call.state.voucherCodes[request.code?.trim()?.uppercase()]
        val result = when {
            template == null -> AddVoucherState.NOT_VALID
            call.state.now() >= template.validTo -> AddVoucherState.EXPIRED
            call.user.vouchers.any { it.template == template } -> AddVoucherState.USER_NOT_ELIGIBLE
            template.seats <= 0 -> AddVoucherState.NO_SEATS_LEFT
            template.campaignItems < template.items -> AddVoucherState.NO_ITEMS_LEFT_IN_CAMPAIGN
            else -> AddVoucherState.OK
        }
        var voucher: VoucherRecord? = null
        if (result == AddVoucherState.OK && template != null) {
            template.seats--
            template.campaignItems -= template.items
            voucher = VoucherRecord(call.state.newId(), template, template.items)
            call.user.vouchers.add(voucher)
        }
        ok(AddVoucherResponse.serializer(), AddVoucherResponse(result, voucher?.let { details(call.state, it) }))
    }

    server.post("api/voucher/v3/") { call ->
        checkUser(call, call.body(VoucherListRequest.serializer()).userId)
        ok(VoucherList.serializer(), VoucherList(call.user.vouchers.map { details(call.state, it) }))
    }

    server.post("api/voucher/v3/{voucherId}") { call ->
        checkUser(call, call.body(VoucherDetailRequest.serializer()).userId)
        ok(VoucherDetails.serializer(), details(call.state, ownVoucher(call)))
    }

    // The stores it can be used at: its own list, or every store the user can see.
    server.post("api/voucher/v3/{voucherId}/storeFilterList") { call ->
        checkUser(call, call.body(VoucherFilterRequest.serializer()).userId)
        val template = ownVoucher(call).template
        val stores = call.state.stores.values.filter {
            call.state.canSee(call.user, it) && (template.storeIds.isEmpty() || it.id in template.storeIds)
        }
        ok(VoucherFilterResponse.serializer(), VoucherFilterResponse(stores.map { FilteredStore(it.id, it.name) }))
    }
}

private fun ownVoucher(call: Call): VoucherRecord =
    call.user.vouchers.firstOrNull { it.id == call.param("voucherId") } ?: fail(404, "VOUCHER_NOT_FOUND")

/** PENDING before validFrom, EXPIRED from validTo, else ACTIVE. */
private fun details(state: ServerState, voucher: VoucherRecord): VoucherDetails {
    val template = voucher.template
    val voucherState = when {
        state.now() < template.validFrom -> VoucherState.PENDING
        state.now() >= template.validTo -> VoucherState.EXPIRED
        else -> VoucherState.ACTIVE
    }
    return VoucherDetails(
        id = voucher.id,
        name = template.name,
        logo = "${state.baseUrl}images/voucher-${template.code.lowercase()}.png",
        state = voucherState,
        validFrom = iso(template.validFrom),
        validTo = iso(template.validTo),
        shortDescription = template.shortDescription,
        itemsLeft = voucher.itemsLeft,
        maxItemPrice = price(template.maxItemPriceMinor, "GBP")
    )
}
