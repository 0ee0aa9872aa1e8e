/*
 * Declares the app's backend HTTP calls as a Retrofit interface. Retrofit builds an implementation
 * whose methods turn their arguments into requests and the replies into the declared model types.
 * Nearly every call is a POST to a path relative to the base URL. IDs go into the path unencoded,
 * and request objects are sent as the body by whatever converter the Retrofit instance was built
 * with. Suspend methods run inside coroutines, while the Maybe methods need an RxJava 2 call
 * adapter on that instance and send nothing until subscribed. The return type sets error handling:
 * a bare model or ResponseBody throws on a non-2xx status, while a Response wrapper hands the
 * status back to the caller.
 */
package app.network.api

import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.discover.request.DiscoverItemsRequest
import com.app.tgtg.model.remote.discover.response.DiscoverItemsResponse
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsReponse
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList

import io.reactivex.Maybe

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Holds no state of its own, and no call depends on another having run first. Apart from the
 * explicit Authorization header on logoutSession, this interface adds no auth to any request.
 */
interface ApiService {
    @POST("api/app/v1/user_settings")
    suspend fun fetchUserSettings(): UserSettings

    @POST("api/auth/v3/signUpByEmail")
    suspend fun signUpByEmail(@Body data: SignUpByEmailRequest): EmailSignupResponse

    @POST("api/auth/v3/authByEmail")
    suspend fun authenticateByEmail(@Body data: EmailAuthenticateRequest): EmailAuthenticateResponse

    @POST("api/auth/v3/signUpByThirdParty")
    suspend fun signUpByThirdParty(@Body date: SignUpByThirdPartyRequest): LoginResponse

    @POST("api/auth/v3/authByRequestPin")
    suspend fun loginByPin(@Body data: AuthByRequestPinRequest): LoginResponse

    /**
     * Unlike the other login calls, this returns the Response wrapper, so a non-2xx status does
     * not throw. The caller must read code() and expect body() to be null and errorBody() to be
     * set when the status is an error.
     */
    @POST("api/auth/v3/authByRequestPollingId")
    suspend fun loginByPollingId(@Body data: AuthByRequestPollingIdRequest): Response<LoginResponse>

    @POST("api/auth/v3/loginByThirdParty")
    suspend fun loginByThirdParty(@Body data: LoginByThirdPartyRequest): LoginResponse

    /**
     * Maybe-based, so the request goes out only when subscribed. An HTTP error arrives through
     * onError as an exception, not as an emitted value.
     */
    @POST("api/location/v1/lookup")
    fun reverseLookupLocation(@Body location: GeoLocation): Maybe<ReverseLookupResponse>

    /**
     * Same endpoint as refreshToken below. This variant is not a suspend function and returns Maybe
     * instead.
     */
    @POST("api/auth/v3/token/refresh")
    fun refreshTokenCall(@Body refreshToken: RefreshToken): Maybe<Response<RefreshTokenResult>>

    /**
     * Suspend twin of refreshTokenCall on the same path. Because the result is wrapped in
     * Response, a rejected refresh shows up as a non-2xx code the caller must check, rather than
     * as a thrown exception.
     */
    @POST("api/auth/v3/token/refresh")
    suspend fun refreshToken(@Body refreshToken: RefreshToken): Response<RefreshTokenResult>

    @POST("api/location/v1/search")
    fun searchLocation(@Body locationRequest: LocationRequest): Maybe<SearchLocationResponse>

    /**
     * Returns the raw ResponseBody unparsed, so callers get no typed result, but an HTTP error
     * status still throws.
     */
    @POST("api/selfonboarding/v1/selfonboard")
    suspend fun selfOnboard(@Body selfOnboardRequest: SelfOnboardRequest): ResponseBody

    /**
     * The trailing slash is part of the relative path, so this requests api/user/v1/ and not
     * api/user/v1. It also posts an empty body.
     */
    @POST("api/user/v1/")
    suspend fun getUser(): UserData

    /**
     * With encoded = true the ID is put into the path verbatim, without percent-encoding, so it
     * must already be URL-safe. An ID of ab/cd would build api/payment/v3/ab/cd/biometrics and
     * reach a different route. The same rule holds for every encoded path parameter in this
     * interface.
     */
    @POST("api/payment/v3/{paymentId}/biometrics")
    suspend fun getPaymentBiometrics(@Path(value = "paymentId", encoded = true) paymentId: String): BiometricsResponse

    /**
     * Returns PaymentResponse, the same type as getPayment and authorizePayment, so one handler
     * can process the result of paying, fetching and extra authorization alike.
     */
    @POST("api/order/v6/{orderId}/pay")
    suspend fun payOrder(@Path(value = "orderId", encoded = true) orderId: String, @Body createPayment: CreatePaymentRequest): PaymentResponse

    @POST("api/payment/v3/{paymentId}")
    suspend fun getPayment(@Path(value = "paymentId", encoded = true) paymentId: String): PaymentResponse

    /**
     * Active and inactive orders come from separate routes that take different request types,
     * ListActiveOrdersRequest here and ListOrdersRequest below, though both yield OrderListResult.
     */
    @POST("api/order/v6/active")
    suspend fun getActiveOrders(@Body request: ListActiveOrdersRequest): OrderListResult

    @POST("api/order/v6/inactive")
    suspend fun getInactiveOrders(@Body request: ListOrdersRequest): OrderListResult

    @POST("api/order/v6/{orderId}")
    suspend fun getOrder(@Path(value = "orderId", encoded = true) orderId: String): OrderResult

    /**
     * Returns only OrderInfo, a lighter type than the OrderResult from getOrder on the parent
     * path.
     */
    @POST("api/order/v6/{orderId}/status")
    suspend fun getOrderStatus(@Path(value = "orderId", encoded = true) orderId: String): OrderInfo

    @POST("api/order/v6/{orderId}/redeem")
    suspend fun redeemOrder(@Path(value = "orderId", encoded = true) orderId: String): RedeemResponse

    @POST("api/order/v6/{orderId}/markNotCollected")
    suspend fun markOrderNotCollected(@Path(value = "orderId", encoded = true) orderId: String): ResponseBody

    /**
     * Takes the same CancelOrderRequest as cancelOrder but posts to the abort route and returns
     * AbortOrderResponse. The caller picks which of the two to use.
     */
    @POST("api/order/v6/{orderId}/abort")
    suspend fun abortOrder(@Path(value = "orderId", encoded = true) orderId: String, @Body cancelOrderRequest: CancelOrderRequest): AbortOrderResponse

    @POST("api/order/v6/{orderId}/cancel")
    suspend fun cancelOrder(@Path(value = "orderId", encoded = true) orderId: String, @Body cancelOrderRequest: CancelOrderRequest): CancelOrderResponse

    /**
     * Wrapped in Response, so a failed rating reaches the caller as a status code rather than an
     * exception.
     */
    @POST("api/order/v6/{orderId}/rate")
    suspend fun rateOrder(@Path(value = "orderId", encoded = true) orderId: String, @Body orderRating: OrderRatingItem): Response<ResponseBody>

    @POST("api/order/v6/{orderId}/wouldBuyAgain")
    suspend fun markWouldBuyAgain(@Path(value = "orderId", encoded = true) orderId: String, @Body wouldBuyAgainRequest: WouldBuyAgainRequest): ResponseBody

    /**
     * Sends the full UserData object and returns the server's copy, which callers should prefer
     * over the one they sent.
     */
    @POST("api/user/v1/update")
    suspend fun updateUser(@Body data: UserData): UserData

    @POST("api/app/v1/app_settings")
    suspend fun getAppSettings(): AppSettings

    /**
     * POST with both a path ID and a StoreRequest body; the body goes alongside the ID, not in
     * place of it.
     */
    @POST("api/store/v4/{storeId}")
    suspend fun getStore(@Path(value = "storeId", encoded = true) storeId: String, @Body request: StoreRequest): StoreInformation

    /**
     * The item ID in the path selects what is ordered, and CreateOrderRequest carries the rest of
     * the order.
     */
    @POST("api/order/v6/create/{itemId}")
    suspend fun createOrder(@Path(value = "itemId", encoded = true) itemId: String, @Body createOrder: CreateOrderRequest): CreateOrderResponse

    @POST("api/support/v1/business/")
    suspend fun submitBusinessSupport(@Body request: BusinessSupportRequest): ResponseBody

    @POST("api/voucher/v3/")
    suspend fun listVouchers(@Body request: VoucherListRequest): VoucherList

    @POST("api/voucher/v3/{voucherId}")
    suspend fun getVoucherDetails(@Path(value = "voucherId", encoded = true) voucherId: String, @Body request: VoucherDetailRequest): VoucherDetails

    @POST("api/voucher/v3/{voucherId}/storeFilterList")
    suspend fun getVoucherStoreFilters(@Path(value = "voucherId", encoded = true) voucherId: String, @Body request: VoucherFilterRequest): VoucherFilterResponse

    /**
     * Maybe-based like the other Rx calls, so it runs only on subscription, and an HTTP error
     * arrives through onError.
     */
    @POST("api/voucher/v3/add")
    fun addVoucher(@Body request: AddVoucherRequest): Maybe<AddVoucherResponse>

    /**
     * Declared Unit, so Retrofit discards any reply body, and only success or a thrown exception
     * reaches the caller. Sends no body and no explicit Authorization header.
     */
    @POST("api/auth/v3/logout")
    suspend fun logout(): Unit

    /** The same logout for a session whose tokens this device has already forgotten. */
    @POST("api/auth/v3/logout")
    suspend fun logoutSession(@retrofit2.http.Header("Authorization") authorization: String): Unit

    @POST("api/map/v1/listAllBusinessLocationPicker")
    suspend fun listBusinessLocations(): StoreLocationListResult

    /**
     * Same path and return type as fetchUserSettings at the top.
     */
    @POST("api/app/v1/user_settings")
    suspend fun getUserSettings(): UserSettings

    @POST("api/paymentMethod/v1/savedpaymentmethod/delete")
    suspend fun deleteSavedPaymentMethod(@Body deleteCardRequest: DeleteCardRequest): DeleteCardResponse

    @POST("api/paymentMethod/v1/")
    suspend fun getPaymentMethods(@Body data: PaymentMethodsRequest): PaymentMethodsReponse

    /**
     * Same PaymentMethodsRequest as getPaymentMethods, but the item ID in the path selects the
     * route under item/.
     */
    @POST("api/paymentMethod/v1/item/{itemId}")
    suspend fun getPaymentMethodsForItem(@Path(value = "itemId", encoded = true) itemId: String, @Body data: PaymentMethodsRequest): PaymentMethodsReponse

    /**
     * Puts a receipt ID where the other order routes put an order ID, under the same
     * unencoded-path rule.
     */
    @POST("api/order/v6/{receiptId}/sendOrderConfirmedEmail")
    suspend fun sendOrderConfirmedEmail(@Path(value = "receiptId", encoded = true) receiptId: String, @Body data: OrderConfirmedEmailRequest): ResponseBody

    /**
     * The token goes into the path unencoded, so any reserved characters in it must be escaped by
     * the caller. The Response wrapper lets the caller tell a rejected token by its status code
     * without catching an exception.
     */
    @POST("api/user/v1/confirmEmail/{token}")
    suspend fun confirmEmail(@Path(value = "token", encoded = true) token: String): Response<ResponseBody>

    @POST("api/user/v1/resendWelcomeEmail")
    suspend fun resendWelcomeEmail(@Body resendWelcomeEmailRequest: ResendWelcomeEmailRequest): ResponseBody

    @POST("api/hiddenstore/v2/remove")
    suspend fun removeHiddenStore(@Body request: RemoveHiddenStoreRequest): RemoveHiddenStoreResponse

    /**
     * Maybe-based, so the unlock is sent only when a subscriber attaches.
     */
    @POST("api/hiddenstore/v2/unlock")
    fun unlockHiddenStore(@Body request: UnlockHiddenStoreRequest): Maybe<UnlockHiddenStoreResponse>

    @POST("api/item/v7/{itemId}")
    suspend fun getItem(@Path(value = "itemId", encoded = true) itemId: String, @Body request: ItemRequest): Item

    /**
     * The trailing slash distinguishes this list route from api/item/v7, while getItem adds the ID
     * after it.
     */
    @POST("api/item/v7/")
    suspend fun listItems(@Body request: ListItemRequest): ListItemResponse

    @POST("api/item/v7/discover")
    suspend fun discoverItems(@Body data: DiscoverItemsRequest): DiscoverItemsResponse

    @POST("api/item/v7/{itemId}/setFavorite")
    suspend fun setFavorite(@Path(value = "itemId", encoded = true) itemId: String, @Body data: SetFavoriteRequest): ResponseBody

    /**
     * On an error status body() is null instead of throwing, so callers must null-check before
     * using the list. An empty list is still a successful reply.
     */
    @POST("api/item/v7/{itemId}/getPriceCalculations")
    suspend fun getPriceCalculations(@Path(value = "itemId", encoded = true) itemId: String, @Body request: GetPriceCalculationsRequest): Response<List<PriceCalculation>>

    @POST("api/tracking/v1/events")
    suspend fun trackEvents(@Body request: TrackingEventsRequest): ResponseBody

    /**
     * Posts to a separate anonymousEvents route with its own ConsentScreenEventRequest type,
     * unlike trackEvents above.
     */
    @POST("api/tracking/v1/anonymousEvents")
    suspend fun trackAnonymousEvents(@Body request: ConsentScreenEventRequest): ResponseBody

    @POST("api/auth/v3/loginByDirectWebToAppLoginToken")
    suspend fun loginByDirectWebToAppToken(@Body data: DirectWebToAppLoginRequest): LoginResponse

    @POST("api/auth/v3/authByRequestToken")
    suspend fun loginByRequestToken(@Body data: AuthByRequestTokenRequest): LoginResponse

    /**
     * The user ID in the path is inserted verbatim. The raw ResponseBody is returned unparsed, and
     * an error status throws.
     */
    @POST("api/gdpr/v1/{userId}/exportUserData")
    suspend fun exportUserData(@Path(value = "userId", encoded = true) userId: String, @Body data: ExportUserRequest): ResponseBody

    @POST("api/gdpr/v1/{userId}/deleteUser")
    suspend fun deleteUser(@Path(value = "userId", encoded = true) userId: String, @Body data: DeleteUserRequest): ResponseBody

    /**
     * The environment list is asked of the chosen server, like every other call.
     */
    @GET("env/v1/list.json")
    suspend fun getEnvironmentList(): EnvironmentListResult

    @POST("api/support/v2/consumer/")
    suspend fun submitConsumerSupport(@Body request: ConsumerSupportRequest): ConsumerSupportResponse

    /**
     * Returns the raw ResponseBody, so success is known only by the absence of a thrown exception.
     */
    @POST("api/support/v2/consumer/refund/choice")
    suspend fun chooseConsumerRefund(@Body request: ConsumerRefundChoiceRequest): ResponseBody

    @Multipart
    @POST("api/support/v1/uploading/files")
    suspend fun uploadSupportPictures(@Part imageFile: List<MultipartBody.Part>): SupportPictureUploadResponse

    /**
     * Wrapped in Response, so a rejected token save returns its status code without throwing.
     */
    @POST("api/app/v1/savePushToken")
    suspend fun savePushToken(@Body pushToken: PushToken): Response<ResponseBody>

    /**
     * Posts extra authorization for an existing payment and returns the same PaymentResponse shape
     * as payOrder.
     */
    @POST("api/payment/v3/{paymentId}/additionalAuthorization")
    suspend fun authorizePayment(@Path(value = "paymentId", encoded = true) paymentId: String, @Body extraAuth: AdditionalAuthRequest): PaymentResponse

    /**
     * The trailing slash is part of the path, and the user ID is inserted verbatim. Sends an empty
     * POST body.
     */
    @POST("api/itempreferences/v1/{userId}/")
    suspend fun getItemPreferences(@Path(value = "userId", encoded = true) userId: String): UserItemPreferences

    /**
     * Sends the whole UserItemPreferences object and gets back the server's copy, in the same type
     * getItemPreferences returns.
     */
    @POST("api/itempreferences/v1/{userId}/update")
    suspend fun updateItemPreferences(@Path(value = "userId", encoded = true) userId: String, @Body data: UserItemPreferences): UserItemPreferences
}
