/*
 * Account deletion body with the advertising ID and Firebase token, both nullable.
 */
package com.app.tgtg.model.remote.privacy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DeleteUserRequest(
	@SerialName("advertising_id") val advertisingId: String? = null,
	@SerialName("firebase_token") val firebaseToken: String? = null
)
