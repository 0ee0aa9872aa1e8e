// Back-end stand-in, items: the stores and items made in memory at start, item lists (favourites
// included), discover, item and store pages, favourites, price calculations and hidden stores.
// No app model exists yet for these answers: they are JsonObjects with the snake_case names of the
// properties pending code reads (information.item_id, pickup_interval.interval_start ...).
package stubs.server

import java.time.Instant
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** A store; one with an unlockCode is hidden until a user unlocks it with that code. */
class StoreRecord(
    val id: String, val name: String, val branch: String, val lat: Double, val lng: Double,
    val street: String, val city: String, val postalCode: String, val unlockCode: String? = null
)

/** Times are epoch millis; prices are minor units of currency. */
class ItemRecord(
    val id: String, val store: StoreRecord, val name: String, val description: String, val category: String,
    val priceMinor: Int, val valueMinor: Int, var stock: Int, var pickupStart: Long, var pickupEnd: Long,
    val maxPerUser: Int = 3, val diet: List<String> = emptyList(), val currency: String = "GBP"
) {
    var soldOutAt: Long? = null
}

internal fun ServerState.seedCatalogue() {
    val hour = 3600_000L
    val base = (now() / hour + 1) * hour
    fun store(name: String, branch: String, lat: Double, lng: Double, street: String, postalCode: String, unlockCode: String? = null) =
        StoreRecord(newId(), name, branch, lat, lng, street, "London", postalCode, unlockCode).also { stores[it.id] = it }
    fun item(store: StoreRecord, name: String, category: String, price: Int, value: Int, stock: Int, startHours: Int, diet: List<String> = emptyList()) =
        ItemRecord(newId(), store, name, "A surprise bag of what $name has left today.", category, price, value, stock,
            base + startHours * hour, base + (startHours + 1) * hour, diet = diet).also { items[it.id] = it }

    val bakery = store("Crumb & Co", "Borough", 51.5055, -0.0910, "12 Borough High St", "SE1 9QQ")
    item(bakery, "Crumb & Co bread bag", "BAKED_GOODS", 350, 1200, 5, 2, listOf("VEGETARIAN"))
    item(bakery, "Crumb & Co pastry box", "BAKED_GOODS", 400, 1350, 2, 26, listOf("VEGETARIAN"))
    val grocer = store("Green Basket", "Camden", 51.5390, -0.1426, "80 Camden High St", "NW1 0LT")
    item(grocer, "Green Basket fruit and veg", "GROCERIES", 300, 900, 4, 3, listOf("VEGAN"))
    val noodles = store("Noodle Yard", "King's Cross", 51.5308, -0.1238, "4 Pancras Sq", "N1C 4AG")
    item(noodles, "Noodle Yard meal bag", "MEAL", 450, 1400, 3, 5)
    val sushi = store("Sushi Corner", "Shoreditch", 51.5246, -0.0784, "101 Shoreditch High St", "E1 6JE")
    item(sushi, "Sushi Corner dinner box", "MEAL", 500, 1600, 0, 6).soldOutAt = now()
    val canteen = store("Riverside Canteen", "Greenwich", 51.4826, -0.0077, "1 Cutty Sark Gdns", "SE10 9HT", unlockCode = "RIVERSIDE")
    item(canteen, "Riverside Canteen lunch bag", "MEAL", 250, 800, 6, 1)
}

internal fun itemRoutes(server: BackendServer) {
    // The list the app pages through; favorites_only gives the user's favourites.
    server.post("api/item/v7/") { call ->
        val body = call.jsonBody()
        val origin = originOf(body)
        val radius = body.number("radius")
        var list = call.state.visibleItems(call.user).filter { item ->
            (origin == null || radius == null || distanceKm(origin, item.store) <= radius) &&
                (body.flag("with_stock_only") != true || item.stock > 0) &&
                (body.flag("favorites_only") != true || item.id in call.user.favourites)
        }
        origin?.let { o -> list = list.sortedBy { distanceKm(o, it.store) } }
        val pageSize = body.number("page_size")?.toInt() ?: 20
        val page = (body.number("page")?.toInt() ?: 1).coerceAtLeast(1)
        val pageItems = list.drop((page - 1) * pageSize).take(pageSize)
        ok(buildJsonObject { putJsonArray("items") { pageItems.forEach { add(call.state.itemJson(it, call.user, origin)) } } })
    }

    // Buckets as DiscoverItemsResponse decodes them, each only when it has items; an empty
    // NothingToSave bucket when nothing can be bought.
    server.post("api/item/v7/discover") { call ->
        val body = call.jsonBody()
        val origin = originOf(body)
        val radius = body.number("radius")
        val user = call.user
        val now = call.state.now()
        val near = call.state.visibleItems(user).filter { origin == null || radius == null || distanceKm(origin, it.store) <= radius }
            .let { list -> if (origin == null) list else list.sortedBy { distanceKm(origin, it.store) } }
        val open = near.filter { it.stock > 0 && it.pickupEnd > now }
        val tomorrow = Instant.ofEpochMilli(now).plusSeconds(86400).toString().take(10)
        val buckets = linkedMapOf(
            "Favorites" to near.filter { it.id in user.favourites },
            "Unlocked" to open.filter { it.store.id in user.unlockedStores },
            "CollectNow" to open.filter { it.pickupStart <= now },
            "NearBy" to open,
            "Meals" to open.filter { it.category == "MEAL" },
            "BakedGoods" to open.filter { it.category == "BAKED_GOODS" },
            "Groceries" to open.filter { it.category == "GROCERIES" },
            "Tomorrow" to open.filter { iso(it.pickupStart).startsWith(tomorrow) },
            "SoldOut" to near.filter { it.stock == 0 }
        ).filterValues { it.isNotEmpty() }.toMutableMap()
        if (open.isEmpty()) buckets["NothingToSave"] = emptyList()
        ok(buildJsonObject {
            put("item_availability_status", if (open.isEmpty()) "NOTHING_TO_SAVE" else "ITEMS_AVAILABLE")
            putJsonArray("groupings") {
                for ((id, list) in buckets) {
                    add(buildJsonObject {
                        put("type", "BUCKET")
                        put("discover_bucket", buildJsonObject {
                            put("bucket_identifier", id)
                            putJsonArray("items") { list.forEach { add(call.state.itemJson(it, user, origin)) } }
                        })
                    })
                }
            }
            putJsonArray("enabled_discover_experiments") {}
        })
    }

    server.post("api/item/v7/{itemId}") { call ->
        ok(call.state.itemJson(call.state.visibleItem(call.param("itemId"), call.user), call.user, originOf(call.jsonBody())))
    }

    // is_favorite true adds the item to the user's favourites, false removes it.
    server.post("api/item/v7/{itemId}/setFavorite") { call ->
        val item = call.state.visibleItem(call.param("itemId"), call.user)
        val favourite = call.jsonBody().flag("is_favorite") ?: fail(400, "MISSING_IS_FAVORITE")
        if (favourite) call.user.favourites.add(item.id) else call.user.favourites.remove(item.id)
        empty()
    }

    // One price per quantity the user may still buy (stock and per-user limit), no sales taxes.
    server.post("api/item/v7/{itemId}/getPriceCalculations") { call ->
        val item = call.state.visibleItem(call.param("itemId"), call.user)
        val max = minOf(item.stock, item.maxPerUser)
        ok(buildJsonArray {
            for (quantity in 1..max) {
                add(buildJsonObject {
                    put("quantity", quantity)
                    put("price_including_taxes", price(item.priceMinor * quantity, item.currency))
                    put("price_excluding_taxes", price(item.priceMinor * quantity, item.currency))
                    putJsonArray("sales_taxes") {}
                })
            }
        })
    }

    // The store and the items it offers.
    server.post("api/store/v4/{storeId}") { call ->
        val store = call.state.stores[call.param("storeId")]?.takeIf { call.state.canSee(call.user, it) } ?: fail(404, "STORE_NOT_FOUND")
        val origin = originOf(call.jsonBody())
        ok(buildJsonObject {
            storeFields(call.state, store, origin)
            putJsonArray("items") {
                call.state.items.values.filter { it.store == store }.forEach { add(call.state.itemJson(it, call.user, origin)) }
            }
        })
    }

    // A right code unlocks its hidden store for this user: status OK, ALREADY_UNLOCKED or NOT_FOUND.
    server.post("api/hiddenstore/v2/unlock") { call ->
        val code = call.jsonBody().text("code")?.trim()
        val store = call.state.stores.values.firstOrNull { it.unlockCode != null && it.unlockCode.equals(code, true) }
        val status = when {
            store == null -> "NOT_FOUND"
            !call.user.unlockedStores.add(store.id) -> "ALREADY_UNLOCKED"
            else -> "OK"
        }
        ok(buildJsonObject { put("status", status); put("store_id", store?.id) })
    }

    server.post("api/hiddenstore/v2/remove") { call ->
        val storeId = call.jsonBody().text("store_id")
        val status = if (call.user.unlockedStores.remove(storeId)) "OK" else "NOT_FOUND"
        ok(buildJsonObject { put("status", status); put("store_id", storeId) })
    }
}

internal fun ServerState.canSee(user: UserRecord, store: StoreRecord) = store.unlockCode == null || store.id in user.unlockedStores

internal fun ServerState.visibleItems(user: UserRecord) = items.values.filter { canSee(user, it.store) }

internal fun ServerState.visibleItem(id: String, user: UserRecord): ItemRecord =
    items[id]?.takeIf { canSee(user, it.store) } ?: fail(404, "ITEM_NOT_FOUND")

internal fun ServerState.itemState(item: ItemRecord): String = when {
    item.pickupEnd <= now() -> "SALES_ENDED"
    item.stock == 0 -> "SOLD_OUT"
    item.stock <= 2 -> "FEW_LEFT"
    else -> "AVAILABLE"
}

internal fun ServerState.itemJson(item: ItemRecord, user: UserRecord?, origin: Pair<Double, Double>?): JsonObject {
    val ratings = orders.values.mapNotNull { order -> order.rating?.takeIf { order.item == item } }
    return buildJsonObject {
        put("information", buildJsonObject {
            put("item_id", item.id)
            put("name", item.name)
            put("description", item.description)
            put("item_category", item.category)
            putJsonArray("diet_categories") { item.diet.forEach { add(JsonPrimitive(it)) } }
            put("display_price", price(item.priceMinor, item.currency))
            put("display_value", price(item.valueMinor, item.currency))
            put("packaging_option", "BAG_ALLOWED")
            put("show_sales_taxes", false)
            put("cover_picture", picture(this@itemJson, "item-${item.id}"))
            if (ratings.isNotEmpty()) {
                put("average_overall_rating", buildJsonObject {
                    put("rating", ratings.average())
                    put("rating_count", ratings.size)
                    put("month_count", 6)
                })
            }
            putJsonArray("positive_rating_reasons") {}
        })
        put("store", buildJsonObject { storeFields(this@itemJson, item.store, origin) })
        put("logo_picture", picture(this@itemJson, "store-${item.store.id}"))
        put("pickup_interval", interval(item.pickupStart, item.pickupEnd))
        put("pickup_location", location(item.store))
        put("purchase_end", iso(item.pickupEnd))
        put("items_available", item.stock)
        put("item_state", itemState(item))
        put("sold_out_at", item.soldOutAt?.let { iso(it) })
        put("favorite", user != null && item.id in user.favourites)
        put("item_is_new", false)
        origin?.let { put("distance", distanceKm(it, item.store)) }
    }
}

internal fun JsonObjectBuilder.storeFields(state: ServerState, store: StoreRecord, origin: Pair<Double, Double>?) {
    put("store_id", store.id)
    put("store_name", store.name)
    put("branch", store.branch)
    put("store_name_and_branch", "${store.name} - ${store.branch}")
    put("store_location", location(store))
    put("logo_picture", picture(state, "store-${store.id}"))
    put("cover_picture", picture(state, "cover-${store.id}"))
    put("hidden", store.unlockCode != null)
    origin?.let { put("distance", distanceKm(it, store)) }
}

internal fun price(minor: Int, currency: String) = buildJsonObject {
    put("currency", currency)
    put("minor_units", minor)
    put("decimals", 2)
}

internal fun picture(state: ServerState, id: String) = buildJsonObject {
    put("picture_id", id)
    put("current_url", "${state.baseUrl}images/$id.png")
}

internal fun interval(start: Long, end: Long) = buildJsonObject {
    put("interval_start", iso(start))
    put("interval_end", iso(end))
}

internal fun location(store: StoreRecord) = buildJsonObject {
    put("address", buildJsonObject {
        put("street_address", store.street)
        put("city", store.city)
        put("postal_code", store.postalCode)
        put("country_iso", "GB")
    })
    put("lat_lng_info", latLng(store.lat, store.lng))
}

internal fun latLng(lat: Double, lng: Double) = buildJsonObject {
    put("latitude", lat)
    put("longitude", lng)
}

/** "2026-01-31T18:00:00Z": UTC, whole seconds, as TimeUtil parses it. */
internal fun iso(millis: Long): String = Instant.ofEpochSecond(millis / 1000).toString()

/** The request's location ("location" or "origin", with latitude and longitude), if any. */
internal fun originOf(body: JsonObject): Pair<Double, Double>? {
    val point = (body["location"] ?: body["origin"]) as? JsonObject ?: return null
    val lat = point.number("latitude") ?: return null
    val lng = point.number("longitude") ?: return null
    return lat to lng
}

internal fun distanceKm(from: Pair<Double, Double>, store: StoreRecord) = distanceKm(from, store.lat to store.lng)

/** Great-circle distance. */
internal fun distanceKm(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
    val dLat = Math.toRadians(b.first - a.first)
    val dLng = Math.toRadians(b.second - a.second)
    val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(dLng / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(h))
}

internal fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

internal fun JsonObject.number(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull

internal fun JsonObject.flag(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
