/*
 * Carries a push token as its only field; it is null until set.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
class PushToken(
	var token: String? = null
)
