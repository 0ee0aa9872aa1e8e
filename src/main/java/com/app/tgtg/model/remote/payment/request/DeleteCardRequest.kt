/*
 * Body naming, by its card identifier, the saved card to remove.
 */
package com.app.tgtg.model.remote.payment.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DeleteCardRequest(
	@SerialName("card_identifier") val cardIdentifier: String? = null
)
