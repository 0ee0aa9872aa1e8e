// Back-end stand-in, places: text search and reverse lookup over a few named places in memory.
// No app model exists yet for these answers: they are JsonObjects with snake_case names.
package stubs.server

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class Place(val id: String, val name: String, val address: String, val lat: Double, val lng: Double)

internal fun ServerState.seedPlaces() {
    listOf(
        Triple("London Bridge", "London Bridge, London SE1, United Kingdom", 51.5079 to -0.0877),
        Triple("Camden Town", "Camden High St, London NW1, United Kingdom", 51.5392 to -0.1426),
        Triple("King's Cross", "Euston Rd, London N1C, United Kingdom", 51.5320 to -0.1233),
        Triple("Shoreditch", "Shoreditch High St, London E1, United Kingdom", 51.5265 to -0.0780),
        Triple("Greenwich", "Greenwich Church St, London SE10, United Kingdom", 51.4816 to -0.0093),
        Triple("Nyhavn", "Nyhavn, 1051 Copenhagen, Denmark", 55.6798 to 12.5914),
        Triple("Gare du Nord", "Rue de Dunkerque, 75010 Paris, France", 48.8809 to 2.3553)
    ).forEach { (name, address, point) -> places.add(Place(newId(), name, address, point.first, point.second)) }
}

internal fun locationRoutes(server: BackendServer) {
    // Places whose name or address holds every word of the query.
    server.post("api/location/v1/search", auth = false) { call ->
        val words = call.jsonBody().text("query").orEmpty().lowercase().split(" ").filter { it.isNotBlank() }
        val found = if (words.isEmpty()) emptyList() else call.state.places.filter { place ->
            words.all { "${place.name} ${place.address}".lowercase().contains(it) }
        }
        ok(buildJsonObject {
            putJsonArray("locations") {
                found.forEach { place ->
                    add(buildJsonObject {
                        put("place_id", place.id)
                        put("name", place.name)
                        put("lat_lng_info", latLng(place.lat, place.lng))
                        put("address", place.address)
                    })
                }
            }
        })
    }

    // The nearest place within 25 km, else 404.
    server.post("api/location/v1/lookup", auth = false) { call ->
        val body = call.jsonBody()
        val point = (body.number("latitude") ?: fail(400, "MISSING_LATITUDE")) to (body.number("longitude") ?: fail(400, "MISSING_LONGITUDE"))
        val place = call.state.places.minByOrNull { distanceKm(point, it.lat to it.lng) }
            ?.takeIf { distanceKm(point, it.lat to it.lng) <= 25.0 } ?: fail(404, "NO_ADDRESS")
        ok(buildJsonObject {
            put("address", place.address)
            put("name", place.name)
            put("lat_lng_info", latLng(place.lat, place.lng))
        })
    }
}
