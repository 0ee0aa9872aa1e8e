/*
 * Wraps the list of back-end Server environments; it is null when the reply has no environments
 * key.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
class EnvironmentListResult(
	var environments: List<Server>? = null
)
