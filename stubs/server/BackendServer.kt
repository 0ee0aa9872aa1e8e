// Stands in for the app's back end (the REST API that ApiService describes): a small HTTP server
// on 127.0.0.1 that computes every answer from the request and its in-memory ServerState. Only the
// endpoints the app calls are served; the routes live in the *Routes.kt files of this package.
package stubs.server

import com.app.tgtg.model.remote.Server
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject

class BackendServer {
    val state = ServerState()

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val routes = ArrayList<Route>()

    init {
        authRoutes(this)
        accountRoutes(this)
        itemRoutes(this)
        orderRoutes(this)
        voucherRoutes(this)
        locationRoutes(this)
    }

    /** Binds 127.0.0.1 on a free port and returns the port. */
    fun start(): Int {
        server?.let { return it.address.port }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        val pool = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "backend-stub").apply { isDaemon = true }
        }
        http.executor = pool
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        executor = pool
        state.baseUrl = "http://127.0.0.1:${http.address.port}/"
        state.environments.add(Server("Local stand-in", state.baseUrl, false))
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    internal fun post(pattern: String, auth: Boolean = true, handler: (Call) -> Reply) {
        routes.add(Route("POST", pattern.split("/"), auth, handler))
    }

    internal fun get(pattern: String, auth: Boolean = true, handler: (Call) -> Reply) {
        routes.add(Route("GET", pattern.split("/"), auth, handler))
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes().decodeToString()
            synchronized(state) {
                state.requests.add("${exchange.requestMethod} ${exchange.requestURI.rawPath}")
                dispatch(exchange, body)
            }
        } catch (e: HttpError) {
            error(e.status, e.code)
        } catch (e: SerializationException) {
            error(400, "BAD_REQUEST")
        } catch (e: IllegalArgumentException) {
            error(400, "BAD_REQUEST")
        } catch (t: Throwable) {
            t.printStackTrace()
            error(500, "INTERNAL_ERROR")
        }
        val headers = exchange.responseHeaders
        headers.set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(state.now()).atOffset(ZoneOffset.UTC)))
        val bytes = reply.body?.encodeToByteArray()
        if (bytes != null) {
            headers.set("Content-Type", reply.contentType)
        }
        if (bytes == null || bytes.isEmpty() || reply.status == 204) {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
        exchange.close()
    }

    private fun dispatch(exchange: HttpExchange, body: String): Reply {
        val segments = exchange.requestURI.rawPath.removePrefix("/").split("/")
        // A literal segment beats a {placeholder}, so "order/v6/active" wins over "order/v6/{orderId}".
        val matches = routes.mapNotNull { route -> route.match(segments)?.let { route to it } }
            .sortedBy { it.second.size }
        if (matches.isEmpty()) {
            throw HttpError(404, "NOT_FOUND")
        }
        val (route, params) = matches.firstOrNull { it.first.method == exchange.requestMethod }
            ?: throw HttpError(405, "METHOD_NOT_ALLOWED")
        var session: Session? = null
        if (route.auth) {
            val header = exchange.requestHeaders.getFirst("Authorization").orEmpty()
            session = state.sessionForAccessToken(header.removePrefix("Bearer ").trim())
                ?: throw HttpError(401, "UNAUTHORIZED")
        }
        return route.handler(Call(state, params, body, session, exchange.requestURI.rawQuery))
    }
}

internal class Route(val method: String, val segments: List<String>, val auth: Boolean, val handler: (Call) -> Reply) {
    /** The placeholder values when the path fits this route, else null. */
    fun match(path: List<String>): Map<String, String>? {
        if (path.size != segments.size) return null
        val params = HashMap<String, String>()
        for (i in segments.indices) {
            val segment = segments[i]
            if (segment.startsWith("{") && segment.endsWith("}")) {
                params[segment.substring(1, segment.length - 1)] = path[i]
            } else if (segment != path[i]) {
                return null
            }
        }
        return params
    }
}

/** One request as a route sees it: path values, the body, and the caller's session when signed in. */
class Call(val state: ServerState, val params: Map<String, String>, val body: String, val session: Session?, val rawQuery: String? = null) {
    /** The signed-in user; routes with auth = true always have one. */
    val user: UserRecord
        get() = session?.let { state.users[it.userId] } ?: throw HttpError(401, "UNAUTHORIZED")

    fun param(name: String): String = params[name].orEmpty()

    /** A query parameter of the address, decoded, or null. */
    fun query(name: String): String? = rawQuery?.split("&")?.map { it.split("=", limit = 2) }
        ?.firstOrNull { it[0] == name }?.let { java.net.URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }

    fun <T> body(serializer: KSerializer<T>): T = json.decodeFromString(serializer, body.ifBlank { "{}" })

    fun jsonBody(): JsonObject = json.parseToJsonElement(body.ifBlank { "{}" }).jsonObject
}

class Reply(val status: Int, val body: String? = null, val contentType: String = "application/json; charset=utf-8")

class HttpError(val status: Int, val code: String) : RuntimeException(code)

/** Ignores keys the models do not know and writes every field, defaults included. */
val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

fun <T> ok(serializer: KSerializer<T>, value: T): Reply = Reply(200, json.encodeToString(serializer, value))

fun ok(value: JsonElement): Reply = Reply(200, json.encodeToString(JsonElement.serializer(), value))

fun empty(status: Int = 200): Reply = Reply(status)

fun error(status: Int, code: String): Reply = Reply(status, """{"errors":[{"code":"$code"}]}""")

fun fail(status: Int, code: String): Nothing = throw HttpError(status, code)

/** A boolean body value outside any model, or null. */
internal fun JsonObject.flag(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
