package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * An event of the tracking-consent screen, sent before the user has an account.
 */
@Serializable
class ConsentScreenEventRequest(
	val event: String? = null,
	val accepted: Boolean? = null
)
