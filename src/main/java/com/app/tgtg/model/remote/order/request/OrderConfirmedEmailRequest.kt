/*
 * Request body with the email address for the order confirmation.
 */
package com.app.tgtg.model.remote.order.request

import kotlinx.serialization.Serializable

@Serializable
class OrderConfirmedEmailRequest(
	val email: String? = null
)
