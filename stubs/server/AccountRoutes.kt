// Back-end stand-in, account: app and user settings, a business user's store page, the user, item
// preferences, push tokens, email confirmation, the environment list, support requests (with refund
// offers), privacy export and delete, tracking events.
package stubs.server

import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse

/**
 * Registers the account endpoints on a BackendServer. Each handler reads the request through call
 * (its body, path parameters and, on routes without auth = false, call.user) and changes the
 * shared in-memory call.state. It answers with ok, empty or a Reply, or ends early through fail
 * with a status and an error code. Routes whose path names a {userId} go through ownUser, so a
 * user reads and changes only their own record. Several routes pass tokens to one another through
 * state: resendWelcomeEmail fills emailConfirmations for confirmEmail, consumer support fills
 * refundOffers for refund/choice, and the upload route fills uploadedFiles, which support requests
 * must cite.
 */
internal fun accountRoutes(server: BackendServer) {
    server.post("api/app/v1/app_settings", auth = false) { call ->
        ok(AppSettings.serializer(), call.state.appSettings())
    }

    server.post("api/app/v1/user_settings") { call ->
        ok(UserSettings.serializer(), call.state.userSettings(call.user))
    }

    // A business user's store page (user_settings names it), opened by the app's web view.
    server.get("mystore/{userId}", auth = false) { call ->
        val user = call.state.users[call.param("userId")]?.takeIf { it.isBusiness } ?: fail(404, "NOT_FOUND")
        // Only a business user has a page; an unknown or non-business id gets 404 before this HTML
        // is built.
        Reply(200, "<html><body><h1>${user.name}</h1><p>${user.email}</p></body></html>", "text/html; charset=utf-8")
    }

    // This answers the signed-in user as UserData without reading the body.
    server.post("api/user/v1/") { call ->
        ok(UserData.serializer(), call.user.toUserData())
    }

    // The app sends its whole user; the server keeps what a user may change and answers the result.
    server.post("api/user/v1/update") { call ->
        val request = call.body(UserData.serializer())
        val user = call.user
        // A blank userId stands for the caller; any other id is refused, so one user cannot change
        // another.
        if (request.userId.isNotBlank() && request.userId != user.id) fail(403, "FORBIDDEN")
        val email = request.email?.trim()?.lowercase()
        // A new address must contain "@" and not belong to another user (409). It then needs
        // confirming again, which is why emailVerified is reset.
        if (!email.isNullOrEmpty() && email != user.email) {
            if (!email.contains("@")) fail(400, "INVALID_EMAIL")
            if (call.state.userByEmail(email) != null) fail(409, "EMAIL_ALREADY_IN_USE")
            user.email = email
            user.emailVerified = false
        }
        // An empty country keeps the current one. Otherwise the upper-cased code must be a key of
        // state.countries, so "dk" is stored as "DK" when "DK" is known.
        val country = request.countryIso.uppercase()
        if (country.isNotEmpty()) {
            if (country !in call.state.countries) fail(400, "UNKNOWN_COUNTRY")
            user.countryIso = country
        }
        // A null or blank name keeps the old one. The phone, newsletter and push fields below are
        // overwritten with whatever was sent.
        request.name?.trim()?.takeIf { it.isNotEmpty() }?.let { user.name = it }
        user.phoneNumber = request.phoneNumber
        user.phoneCountryCode = request.phoneCountryCode
        user.newsletterOptIn = request.newsletterOptIn
        user.wantsPushNotifications = request.wantsPushNotifications()
        // The two consent flags change only when sent; null keeps the stored value.
        request.allowBasicDataCollection?.let { user.allowBasicDataCollection = it }
        request.allowMarketingDataCollection?.let { user.allowMarketingDataCollection = it }
        ok(UserData.serializer(), user.toUserData())
    }

    server.post("api/itempreferences/v1/{userId}/") { call ->
        val user = ownUser(call)
        // This answers the three stored preference fields. ownUser has already refused another
        // user's id with 403.
        ok(UserItemPreferences.serializer(), UserItemPreferences(user.itemPreferencesEnabled, user.itemCategories, user.collectionTimes))
    }

    server.post("api/itempreferences/v1/{userId}/update") { call ->
        val user = ownUser(call)
        val request = call.body(UserItemPreferences.serializer())
        // All three fields are replaced as sent, not merged.
        user.itemPreferencesEnabled = request.enabled
        user.itemCategories = request.categories
        user.collectionTimes = request.collectionTimes
        ok(UserItemPreferences.serializer(), UserItemPreferences(user.itemPreferencesEnabled, user.itemCategories, user.collectionTimes))
    }

    server.post("api/app/v1/savePushToken") { call ->
        val token = call.body(PushToken.serializer()).token?.trim()
        // A missing or blank token is refused. A token already saved is not added twice, so
        // repeated saves keep one entry.
        if (token.isNullOrEmpty()) fail(400, "MISSING_TOKEN")
        if (token !in call.user.pushTokens) call.user.pushTokens.add(token)
        empty()
    }

    // Issues a confirmation token (kept in state.emailConfirmations) for confirmEmail below.
    server.post("api/user/v1/resendWelcomeEmail") { call ->
        val userId = call.body(ResendWelcomeEmailRequest.serializer()).userId
        // As in update, an empty userId stands for the caller. Each call adds a new token, and
        // earlier tokens stay valid.
        if (!userId.isNullOrEmpty() && userId != call.user.id) fail(403, "FORBIDDEN")
        call.state.emailConfirmations[call.state.newToken()] = call.user.id
        empty()
    }

    server.post("api/user/v1/confirmEmail/{token}", auth = false) { call ->
        val userId = call.state.emailConfirmations.remove(call.param("token")) ?: fail(404, "UNKNOWN_TOKEN")
        // If the user was deleted since the token was issued, nothing is marked, yet the call
        // still succeeds.
        call.state.users[userId]?.emailVerified = true
        empty()
    }

    // Kept as sent. When it names an order of the user that was paid but not collected, the answer
    // offers a refund (refunding_uuid, for refund/choice below). file_ids must be uploaded ones.
    server.post("api/support/v2/consumer/") { call ->
        val request = call.body(ConsumerSupportRequest.serializer())
        // Every file id must come from the upload route. One unknown id refuses the whole request
        // before anything is stored.
        if (request.fileIds.orEmpty().any { it !in call.state.uploadedFiles }) fail(400, "UNKNOWN_FILE")
        // An order of another user counts as no order, so no refund is offered for it.
        val order = call.state.orders[request.orderId]?.takeIf { it.userId == call.user.id }
        // The raw body is stored, not the parsed request.
        call.state.supportRequests.add(call.user.id to call.body)
        // The offer is a fresh token mapped to the order id. Only NOT_COLLECTED and UNREDEEMED
        // orders get one; a null offer in the answer means none.
        val offer = order?.takeIf { call.state.orderState(it) in listOf(OrderState.NOT_COLLECTED, OrderState.UNREDEEMED) }?.let {
            call.state.newToken().also { uuid -> call.state.refundOffers[uuid] = it.id }
        }
        ok(ConsumerSupportResponse.serializer(), ConsumerSupportResponse(offer))
    }

    // ORIGINAL_PAYMENT refunds the order; REFUSE_REFUND declines the offer. Either way it is used up.
    server.post("api/support/v2/consumer/refund/choice") { call ->
        val request = call.body(ConsumerRefundChoiceRequest.serializer())
        // The offer is removed before the owner check, so an unknown, spent or foreign offer gives
        // 404, and a foreign attempt also spends it.
        val order = call.state.refundOffers.remove(request.refundingUuid)?.let { call.state.orders[it] }
            ?.takeIf { it.userId == call.user.id } ?: fail(404, "UNKNOWN_REFUND")
        if (request.type == RefundType.ORIGINAL_PAYMENT) {
            order.state = OrderState.REFUNDED_OR_CANCELLED
            // The order's payment, when it has one that state.payments knows, is marked REFUNDED
            // as well. REFUSE_REFUND changes nothing beyond spending the offer.
            order.paymentId?.let { call.state.payments[it] }?.state = "REFUNDED"
        }
        empty()
    }

    server.post("api/support/v1/business/", auth = false) { call ->
        val request = call.body(BusinessSupportRequest.serializer())
        // Both email and message must be non-blank. The request is stored with a null user, since
        // no one is signed in.
        if (request.email.isNullOrBlank() || request.message.isNullOrBlank()) fail(400, "MISSING_FIELDS")
        call.state.supportRequests.add(null to call.body)
        empty()
    }

    // Multipart: one file id per part received (kept in state.uploadedFiles).
    server.post("api/support/v1/uploading/files") { call ->
        val parts = Regex("(?i)content-disposition:").findAll(call.body).count()
        // Parts are counted by case-insensitive Content-Disposition headers in the raw body, so
        // two files give two ids. The file bytes themselves are not kept.
        if (parts == 0) fail(400, "NO_FILES")
        val ids = List(parts) { call.state.newId() }
        call.state.uploadedFiles.addAll(ids)
        ok(SupportPictureUploadResponse.serializer(), SupportPictureUploadResponse(ids))
    }

    // The export goes to the email in the request (kept in state.dataExports).
    server.post("api/gdpr/v1/{userId}/exportUserData") { call ->
        val user = ownUser(call)
        // The export address is whatever the request names, trimmed, and may differ from the
        // user's own email.
        val email = call.body(ExportUserRequest.serializer()).email?.trim()
        if (email.isNullOrEmpty()) fail(400, "MISSING_EMAIL")
        call.state.dataExports.add(user.id to email)
        empty()
    }

    // Removes the user and every session of theirs.
    server.post("api/gdpr/v1/{userId}/deleteUser") { call ->
        call.body(DeleteUserRequest.serializer())
        // The body is parsed only to check that it reads as a DeleteUserRequest. ownUser limits
        // deletion to the signed-in user themselves.
        call.state.removeUser(ownUser(call).id)
        empty()
    }

    // Each event is stored as text beside the user's id; a missing events list stores nothing.
    server.post("api/tracking/v1/events") { call ->
        call.body(TrackingEventsRequest.serializer()).events.orEmpty().forEach { call.state.trackingEvents.add(call.user.id to it.toString()) }
        empty()
    }

    server.post("api/tracking/v1/anonymousEvents", auth = false) { call ->
        val request = call.body(ConsentScreenEventRequest.serializer())
        // Consent events arrive unauthenticated, so each is stored with a null user and the event
        // and its accepted flag joined into one string.
        call.state.trackingEvents.add(null to "${request.event} accepted=${request.accepted}")
        empty()
    }

    // Served here in place of the app's fixed meta host: the environments this server keeps.
    server.get("env/v1/list.json", auth = false) { call ->
        ok(EnvironmentListResult.serializer(), EnvironmentListResult(call.state.environments.toList()))
    }
}

/** The signed-in user, who must be the one the path names. */
internal fun ownUser(call: Call): UserRecord {
    // The path's userId must equal the signed-in user's id; any other id gives 403 even if that
    // user exists.
    if (call.param("userId") != call.user.id) fail(403, "FORBIDDEN")
    return call.user
}

/**
 * Each countries entry becomes one Country of its code and prompt. The two open-message fields
 * pass through unchanged.
 */
internal fun ServerState.appSettings(): AppSettings =
    AppSettings(ArrayList(countries.map { (iso, prompt) -> Country(iso, prompt) }), onAppOpenMessage, openMessageUrl)

/**
 * URLs are appended to baseUrl, so it must end with a slash. For example, a DK user's terms link
 * is baseUrl + "legal/terms/dk". myStoreUrl points at the mystore route above, and only for
 * business users. The dial-code suggestion is null for a country dialCodes lacks.
 */
internal fun ServerState.userSettings(user: UserRecord): UserSettings = UserSettings(
    hasAnyVouchers = user.vouchers.isNotEmpty(),
    isUserEmailVerified = user.emailVerified,
    phoneCountryCodeSuggestion = dialCodes[user.countryIso],
    termsUrl = "${baseUrl}legal/terms/${user.countryIso.lowercase()}",
    careersUrl = "${baseUrl}careers",
    myStoreUrl = if (user.isBusiness) "${baseUrl}mystore/${user.id}" else null
)
