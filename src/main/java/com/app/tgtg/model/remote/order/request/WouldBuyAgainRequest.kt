/*
 * Request body carrying the user's yes-or-no answer, false when not set.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

@Serializable
class WouldBuyAgainRequest(
	val answer: Boolean = false
)
