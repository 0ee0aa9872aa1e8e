/*
 * Server reply to a redeem call; state is kept as raw text and is null if absent.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
class RedeemResponse(
	val state: String? = null
)
