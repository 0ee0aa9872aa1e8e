package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

/**
 * Exactly these five: callers switch over them without an else branch.
 */
@Serializable
enum class ItemState {
	SOLD_OUT,
	AVAILABLE,
	FEW_LEFT,
	SALES_ENDED,
	INACTIVE_TODAY
}
