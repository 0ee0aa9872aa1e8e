/*
 * Business support message: sender email, topic and free text, all optional.
 */
package com.app.tgtg.model.remote.support.request

import kotlinx.serialization.Serializable

@Serializable
class BusinessSupportRequest(
	val email: String? = null,
	val topic: String? = null,
	val message: String? = null
)
