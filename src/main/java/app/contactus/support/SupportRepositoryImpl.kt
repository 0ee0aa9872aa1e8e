/*
 * Provides the support form's server calls: fetching the user's orders and profile, sending
 * consumer or business support requests and refund choices, and uploading pictures. Every network
 * method goes through call, which validates the token, runs the request, and on a 401 refreshes
 * the token and runs the same request a second time. Pictures are first turned into multipart
 * parts from content URIs by buildPictureParts and then sent with uploadPictures. Failures reach
 * the caller as exceptions, and reportError logs them as non-fatal.
 */
package app.contactus.support

import android.content.Context
import android.net.Uri
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.network.api.ApiService
import app.support.TokenUtil
import app.support.isHttpStatus
import app.support.logNonFatal
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The support form's server calls. Each call checks the access token first and, on a 401, refreshes
 * it once and repeats.
 */
class SupportRepositoryImpl(private val context: Context) : SupportRepository {

    /**
     * The first read with no shared ApiClient creates one and stores it in ApiClient.instance;
     * later reads reuse it. The property is read again for the retry, so the retry uses whatever
     * instance is current at that moment.
     */
    private val api: ApiService
        get() = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }).apiService

    /**
     * Retries at most once. A second 401, any other failure, or a refresh that returns false
     * rethrows the exception unchanged. validateToken runs only before the first attempt, not
     * before the retry.
     */
    private suspend fun <T> call(block: suspend (ApiService) -> T): T {
        TokenUtil.validateToken()
        return try {
            block(api)
        } catch (e: Exception) {
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) block(api) else throw e
        }
    }

    /** The user's current orders first, then the past ones. */
    override suspend fun getOrders(): List<Order> {
        val userId = AppConfig.instance.userData.userId
        // The two lists come from two separate requests, each with its own token check and retry.
        // If the past-orders request fails, the active orders already fetched are lost along with
        // the exception. A missing orders list counts as empty.
        val active = call { it.getActiveOrders(ListActiveOrdersRequest(userId)) }.orders.orEmpty()
        val past = call { it.getInactiveOrders(ListOrdersRequest(userId)) }.orders.orEmpty()
        // Active orders come first. No duplicates are removed, so an order returned by both
        // requests appears twice.
        return active + past
    }

    override suspend fun getUserData(): UserData = call { it.getUser() }

    override suspend fun submitConsumerSupport(request: ConsumerSupportRequest): ConsumerSupportResponse =
        call { it.submitConsumerSupport(request) }

    override suspend fun submitBusinessSupport(request: BusinessSupportRequest): ResponseBody =
        call { it.submitBusinessSupport(request) }

    override suspend fun uploadPictures(pictures: List<MultipartBody.Part>): SupportPictureUploadResponse =
        call { it.uploadSupportPictures(pictures) }

    override suspend fun submitRefundChoice(request: ConsumerRefundChoiceRequest): ResponseBody =
        call { it.chooseConsumerRefund(request) }

    /** Each picture's bytes, read from its URI, as one "files" part; unreadable ones are left out. */
    override fun buildPictureParts(uris: List<Uri>): List<MultipartBody.Part> = uris.mapIndexedNotNull { index, uri ->
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@mapIndexedNotNull null
        // A URI with no known type is sent as image/jpeg. The file name always ends in .jpg,
        // whatever the type. The index is the position in uris, so skipped pictures leave gaps:
        // picture_0.jpg then picture_2.jpg when the second URI cannot be read.
        val type = context.contentResolver.getType(uri) ?: "image/jpeg"
        MultipartBody.Part.createFormData("files", "picture_$index.jpg", RequestBody.create(MediaType.get(type), bytes))
    }

    override fun reportError(error: Throwable) {
        logNonFatal(error)
    }
}
