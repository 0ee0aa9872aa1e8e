/*
 * Server reply to removing a hidden store; status is raw text.
 */
package com.app.tgtg.model.remote.hiddenstores.response

import kotlinx.serialization.Serializable

@Serializable
class RemoveHiddenStoreResponse(
	val status: String? = null
)
