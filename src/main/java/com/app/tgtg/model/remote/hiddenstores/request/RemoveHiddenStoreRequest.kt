/*
 * Request body naming, by store_id, the hidden store to remove.
 */
package com.app.tgtg.model.remote.hiddenstores.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RemoveHiddenStoreRequest(
	@SerialName("store_id") val storeId: String? = null
)
