package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A back-end environment: url is its base URL.
 */
@Serializable
class Server(
	var name: String? = null,
	var url: String? = null,
	var production: Boolean = false
) {
	fun toJson(): String = Json.encodeToString(serializer(), this)
}
