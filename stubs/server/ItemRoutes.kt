// Back-end stand-in, items: the stores and items made in memory at start, item lists, discover,
// item and store pages, favourites, price calculations, hidden stores and business locations.
package stubs.server

import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.discover.response.DiscoverGroup
import com.app.tgtg.model.remote.discover.response.DiscoverItemsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverState
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.Address
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.AverageRating
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.item.response.ItemState
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.store.requests.StoreRequest
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.builtins.ListSerializer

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
    ItemRecord(newId(), grocer, "Green Basket food bank meal", "A meal Green Basket gives to a local food bank.", "MEAL",
        300, 300, 20, base, base + 24 * hour).also { donations[it.id] = it }
}

internal fun itemRoutes(server: BackendServer) {
    // The list the app pages through, nearest first. ListItemRequest has no favourites flag yet:
    // a body key favorites_only = true (read outside the model) gives the user's favourites.
    // we_care_only = true gives the we care bags (category WE_CARE) only.
    server.post("api/item/v7/") { call ->
        val request = call.body(ListItemRequest.serializer())
        checkUser(call, request.userId)
        val earliest = parseTime(request.pickupEarliest)
        val latest = parseTime(request.pickupLatest)
        val favouritesOnly = call.jsonBody().flag("favorites_only") == true
        val list = call.state.nearItems(call.user, request.origin, request.radius).filter { item ->
            (!request.withStockOnly || item.stock > 0) && (!favouritesOnly || item.id in call.user.favourites) &&
                (!request.weCareOnly || item.category == "WE_CARE") &&
                (earliest == null || item.pickupEnd > earliest) && (latest == null || item.pickupStart < latest)
        }
        val page = list.drop((request.page.coerceAtLeast(1) - 1) * request.pageSize).take(request.pageSize.coerceAtLeast(0))
        ok(ListItemResponse.serializer(), ListItemResponse(page.map { call.state.item(it, call.user, request.origin) }))
    }

    // Buckets of items, each only when it has items; an empty NothingToSave bucket and state
    // NOTHING_WITHIN_DISTANCE when nothing can be bought in the radius (NOT_LIVE_HERE when no store
    // is within 100 km). Then the nearest donation offer, if any.
    server.post("api/item/v7/discover") { call ->
        val request = call.body(DiscoverItemsRequest.serializer())
        checkUser(call, request.userId)
        val user = call.user
        val now = call.state.now()
        val near = call.state.nearItems(user, request.origin, request.radius)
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
        val state = when {
            open.isNotEmpty() -> DiscoverState.AVAILABLE
            call.state.nearItems(user, request.origin, 100.0).isNotEmpty() -> DiscoverState.NOTHING_WITHIN_DISTANCE
            else -> DiscoverState.NOT_LIVE_HERE
        }
        if (open.isEmpty()) buckets["NothingToSave"] = emptyList()
        val groups = (buckets.map { (id, list) ->
            DiscoverGroup("BUCKET", ItemBucket(id, list.map { call.state.item(it, user, request.origin) }))
        } + listOfNotNull(call.state.donation(user, request.origin, request.radius)?.let {
            DiscoverGroup("DONATION", donation = call.state.item(it, user, request.origin))
        })).toMutableList()
        // The we care card, where we care bags (category WE_CARE) can be bought in the radius.
        if (open.any { it.category == "WE_CARE" }) groups.add(DiscoverGroup("WE_CARE"))
        ok(DiscoverItemsResponse.serializer(), DiscoverItemsResponse(state, ArrayList(groups), arrayListOf()))
    }

    server.post("api/item/v7/{itemId}") { call ->
        val request = call.body(ItemRequest.serializer())
        checkUser(call, request.userId)
        ok(Item.serializer(), call.state.item(call.state.visibleItem(call.param("itemId"), call.user), call.user, request.origin))
    }

    server.post("api/item/v7/{itemId}/setFavorite") { call ->
        val item = call.state.visibleItem(call.param("itemId"), call.user)
        if (call.body(SetFavoriteRequest.serializer()).isFavorite) call.user.favourites.add(item.id) else call.user.favourites.remove(item.id)
        empty()
    }

    // The price of every quantity from 1 to max_quantity (at most 50), no sales taxes.
    server.post("api/item/v7/{itemId}/getPriceCalculations") { call ->
        val item = call.state.visibleItem(call.param("itemId"), call.user)
        val max = call.body(GetPriceCalculationsRequest.serializer()).maxQuantity.coerceIn(1, 50)
        val prices = (1..max).map { quantity ->
            val total = price(item.priceMinor * quantity, item.currency)
            PriceCalculation(quantity, total, total, emptyList())
        }
        ok(ListSerializer(PriceCalculation.serializer()), prices)
    }

    server.post("api/store/v4/{storeId}") { call ->
        val request = call.body(StoreRequest.serializer())
        checkUser(call, request.userId)
        val store = call.state.stores[call.param("storeId")]?.takeIf { call.state.canSee(call.user, it) } ?: fail(404, "STORE_NOT_FOUND")
        ok(StoreInformation.serializer(), call.state.storeInfo(store, request.origin))
    }

    // A right code unlocks its hidden store for this user: status OK, ALREADY_UNLOCKED or NOT_FOUND.
    server.post("api/hiddenstore/v2/unlock") { call ->
        val code = call.body(UnlockHiddenStoreRequest.serializer()).code?.trim()
        val store = call.state.stores.values.firstOrNull { it.unlockCode != null && it.unlockCode.equals(code, true) }
        val status = when {
            store == null -> "NOT_FOUND"
            !call.user.unlockedStores.add(store.id) -> "ALREADY_UNLOCKED"
            else -> "OK"
        }
        ok(UnlockHiddenStoreResponse.serializer(), UnlockHiddenStoreResponse(status, store?.name))
    }

    // status OK, or NOT_FOUND when the user had not unlocked that store.
    server.post("api/hiddenstore/v2/remove") { call ->
        val storeId = call.body(RemoveHiddenStoreRequest.serializer()).storeId
        val status = if (call.user.unlockedStores.remove(storeId)) "OK" else "NOT_FOUND"
        ok(RemoveHiddenStoreResponse.serializer(), RemoveHiddenStoreResponse(status))
    }

    server.post("api/map/v1/listAllBusinessLocationPicker") { call ->
        val stores = call.state.stores.values.filter { call.state.canSee(call.user, it) }
        ok(StoreLocationListResult.serializer(), StoreLocationListResult(stores.map { storeLocation(it) }))
    }
}

/** A user_id in a request must be the caller's own. */
internal fun checkUser(call: Call, userId: String?) {
    if (!userId.isNullOrEmpty() && userId != call.user.id) fail(403, "FORBIDDEN")
}

internal fun ServerState.canSee(user: UserRecord, store: StoreRecord) = store.unlockCode == null || store.id in user.unlockedStores

/** The items the user may see, within radius km of origin (no limit without both), nearest first. */
internal fun ServerState.nearItems(user: UserRecord, origin: LatLngInfo?, radius: Double): List<ItemRecord> {
    val visible = items.values.filter { canSee(user, it.store) }
    if (origin == null) return visible
    return visible.filter { radius <= 0 || distanceKm(origin, it.store) <= radius }.sortedBy { distanceKm(origin, it.store) }
}

internal fun ServerState.visibleItem(id: String, user: UserRecord): ItemRecord =
    (items[id] ?: donations[id])?.takeIf { canSee(user, it.store) } ?: fail(404, "ITEM_NOT_FOUND")

/** The nearest donation offer with bags left and still on sale, within radius km of origin. */
internal fun ServerState.donation(user: UserRecord, origin: LatLngInfo?, radius: Double): ItemRecord? =
    donations.values.filter { canSee(user, it.store) && it.stock > 0 && it.pickupEnd > now() }
        .filter { origin == null || radius <= 0 || distanceKm(origin, it.store) <= radius }
        .minByOrNull { if (origin == null) 0.0 else distanceKm(origin, it.store) }

internal fun ServerState.itemState(item: ItemRecord): ItemState = when {
    item.pickupEnd <= now() -> ItemState.SALES_ENDED
    item.stock == 0 -> ItemState.SOLD_OUT
    item.stock <= 2 -> ItemState.FEW_LEFT
    else -> ItemState.AVAILABLE
}

/** The item as the app reads it; the rating is the mean of its orders' overall ratings. */
internal fun ServerState.item(item: ItemRecord, user: UserRecord?, origin: LatLngInfo?): Item {
    val ratings = orders.values.mapNotNull { order -> order.rating?.takeIf { order.item == item } }
    val information = ItemInformation(
        itemId = item.id,
        name = item.name,
        description = item.description,
        itemCategory = item.category,
        dietCategories = item.diet,
        positiveRatingReasons = emptyList(),
        packagingOption = PackagingOptions.BAG_ALLOWED,
        displayPrice = price(item.priceMinor, item.currency),
        displayValue = price(item.valueMinor, item.currency),
        averageOverallRating = if (ratings.isEmpty()) null else AverageRating(ratings.average(), ratings.size, 6),
        coverPicture = picture("item-${item.id}")
    )
    return Item(
        information = information,
        store = storeInfo(item.store, origin),
        logoPicture = picture("store-${item.store.id}"),
        pickupInterval = PickupInterval(iso(item.pickupStart), iso(item.pickupEnd)),
        pickupLocation = storeLocation(item.store),
        itemState = itemState(item),
        itemsAvailable = item.stock,
        favorite = user != null && item.id in user.favourites,
        soldOutAt = item.soldOutAt?.let { iso(it) },
        purchaseEnd = iso(item.pickupEnd),
        lastChance = item.stock > 0 && item.pickupEnd - now() in 0..3600_000L
    )
}

internal fun ServerState.storeInfo(store: StoreRecord, origin: LatLngInfo?) = StoreInformation(
    store_id = store.id,
    storeName = store.name,
    branch = store.branch,
    coverImage = picture("cover-${store.id}"),
    logoPicture = picture("store-${store.id}"),
    distance = origin?.let { distanceKm(it, store) } ?: 0.0
)

internal fun storeLocation(store: StoreRecord) = StoreLocation(Address("${store.street}, ${store.postalCode} ${store.city}"), LatLngInfo(store.lat, store.lng))

internal fun price(minor: Int, currency: String) = Price(currency, minor, 2)

internal fun ServerState.picture(id: String) = Picture("${baseUrl}images/$id.png")

/** "2026-01-31T18:00:00Z": UTC, whole seconds, as TimeUtil parses it. */
internal fun iso(millis: Long): String = Instant.ofEpochSecond(millis / 1000).toString()

/** An ISO instant, or a "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-ddTHH:mm:ss" time taken as UTC; null if neither. */
internal fun parseTime(text: String?): Long? {
    if (text.isNullOrBlank()) return null
    return runCatching { Instant.parse(text.trim()).toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text.trim().replace(' ', 'T').take(19)).toInstant(ZoneOffset.UTC).toEpochMilli() }.getOrNull()
}

internal fun distanceKm(from: LatLngInfo, store: StoreRecord) = distanceKm(from.latitude, from.longitude, store.lat, store.lng)

/** Great-circle distance in km. */
internal fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(h))
}
