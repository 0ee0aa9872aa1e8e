/*
 * Holds the server's reply to a cancel call: the resulting AbortState, or null when the reply
 * omits it.
 */
package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.AbortState
import kotlinx.serialization.Serializable

@Serializable
class CancelOrderResponse(
	val state: AbortState? = null
)
