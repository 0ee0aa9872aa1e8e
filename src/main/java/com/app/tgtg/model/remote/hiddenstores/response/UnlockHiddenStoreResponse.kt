package com.app.tgtg.model.remote.hiddenstores.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * status comes first: callers read it as component1().
 */
@Serializable
data class UnlockHiddenStoreResponse(
	val status: String? = null,
	@SerialName("store_name") val storeName: String? = null
)
