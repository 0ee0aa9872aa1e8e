/*
 * An image reference holding only its current URL, which is null when absent.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Picture(
	@SerialName("current_url") val currentUrl: String? = null
)
