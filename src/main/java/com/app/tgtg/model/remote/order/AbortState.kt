package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * The outcome of aborting or cancelling an order.
 */
@Serializable
enum class AbortState {
	CANCELLED,
	ALREADY_CANCELLED,
	DEADLINE_EXCEEDED
}
