/*
 * Abstracts the remote side of the support form: loading orders and user data, submitting consumer
 * or business tickets, uploading pictures, sending a refund choice, and reporting errors. The
 * suspend calls must run inside a coroutine. Attachment URIs first go through buildPictureParts,
 * and the multipart parts it returns are what uploadPictures takes.
 */
package app.contactus.support

import android.net.Uri
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody

interface SupportRepository {
    suspend fun getOrders(): List<Order>

    suspend fun getUserData(): UserData

    suspend fun submitConsumerSupport(request: ConsumerSupportRequest): ConsumerSupportResponse

    suspend fun submitBusinessSupport(request: BusinessSupportRequest): ResponseBody

    suspend fun uploadPictures(pictures: List<MultipartBody.Part>): SupportPictureUploadResponse

    suspend fun submitRefundChoice(request: ConsumerRefundChoiceRequest): ResponseBody

    fun buildPictureParts(
        uris: List<Uri>
    ): List<MultipartBody.Part>

    /**
     * A plain function, so it can be called without a coroutine.
     */
    fun reportError(error: Throwable)
}
