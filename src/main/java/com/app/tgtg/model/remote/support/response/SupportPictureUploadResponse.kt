/*
 * Server IDs of the uploaded pictures, later sent as ConsumerSupportRequest.fileIds.
 */
package com.app.tgtg.model.remote.support.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SupportPictureUploadResponse(
	@SerialName("file_ids") val fileIds: List<String>? = null
)
