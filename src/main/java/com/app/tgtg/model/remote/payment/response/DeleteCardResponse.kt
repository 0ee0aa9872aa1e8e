/*
 * Outcome of a card deletion, as the server's raw state string.
 */
package com.app.tgtg.model.remote.payment.response

import kotlinx.serialization.Serializable

@Serializable
class DeleteCardResponse(
	val state: String? = null
)
