// Back-end stand-in, auth: sign-up and login by email code (with polling) or email link, by a
// partner's login page, by Google or Facebook token; token refresh, logout; business
// self-onboarding.
package stubs.server

import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.user.response.StartupData
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal fun authRoutes(server: BackendServer) {
    // A new email gets a code and a polling id; the user is made once the code is verified.
    server.post("api/auth/v3/signUpByEmail", auth = false) { call ->
        val request = call.body(SignUpByEmailRequest.serializer())
        val email = validEmail(request.email)
        if (call.state.userByEmail(email) != null) fail(409, "EMAIL_ALREADY_IN_USE")
        val country = request.countryIso.orEmpty().uppercase()
        if (country !in call.state.countries) fail(400, "UNKNOWN_COUNTRY")
        val login = call.state.startEmailLogin(email, signUp = true).apply {
            name = request.name?.trim().orEmpty()
            countryIso = country
            newsletterOptIn = request.newsletterOptIn
        }
        ok(EmailSignupResponse.serializer(), EmailSignupResponse("WAIT", login.pollingId))
    }

    // A known email gets a code and a polling id (WAIT); an unknown one must sign up first (TERMS);
    // a partner's user is sent to the partner's login page.
    server.post("api/auth/v3/authByEmail", auth = false) { call ->
        val email = validEmail(call.body(EmailAuthenticateRequest.serializer()).email)
        val user = call.state.userByEmail(email)
        val reply = if (user == null) {
            EmailAuthenticateResponse("TERMS", null)
        } else if (user.partnerLogin) {
            EmailAuthenticateResponse("PARTNER", null, "${call.state.baseUrl}partner/login/${user.id}")
        } else {
            EmailAuthenticateResponse("WAIT", call.state.startEmailLogin(email, signUp = false).pollingId)
        }
        ok(EmailAuthenticateResponse.serializer(), reply)
    }

    // The code typed in the app: right gives the tokens and startup data, wrong is refused.
    server.post("api/auth/v3/authByRequestPin", auth = false) { call ->
        val request = call.body(AuthByRequestPinRequest.serializer())
        val login = pendingLogin(call.state, request.requestPollingId, request.email)
        if (request.requestPin?.trim() != login.code) fail(400, "WRONG_PIN")
        loginReply(call.state, call.state.verifyEmailLogin(login))
    }

    // Polling: 204 without a body while the code is not verified, then the same as a right code.
    server.post("api/auth/v3/authByRequestPollingId", auth = false) { call ->
        val request = call.body(AuthByRequestPollingIdRequest.serializer())
        val session = pendingLogin(call.state, request.requestPollingId, request.email).session
        if (session == null) empty(204) else loginReply(call.state, session)
    }

    // The link in the login email: verifies that login like the right code.
    server.post("api/auth/v3/authByRequestToken", auth = false) { call ->
        val token = call.body(AuthByRequestTokenRequest.serializer()).requestToken
        val login = call.state.emailLogins.values.firstOrNull { it.requestToken == token } ?: fail(401, "UNKNOWN_TOKEN")
        loginReply(call.state, call.state.verifyEmailLogin(login))
    }

    // The partner's login page (the partner knows its user): it issues a login's request token and
    // sends the browser on to the page's redirect address with it.
    server.get("partner/login/{userId}", auth = false) { call ->
        val user = call.state.users[call.param("userId")]?.takeIf { it.partnerLogin } ?: fail(404, "NOT_FOUND")
        val redirect = call.query("redirect") ?: fail(400, "MISSING_REDIRECT")
        val token = call.state.startEmailLogin(user.email, signUp = false).requestToken
        val target = redirect + (if ('?' in redirect) "&" else "?") + "request_token=" + token
        Reply(200, """<html><head><meta http-equiv="refresh" content="0; url=$target"></head></html>""", "text/html; charset=utf-8")
    }

    // A registered Google/Facebook token of a known user logs in; 404 USER_NOT_FOUND asks for sign-up.
    server.post("api/auth/v3/loginByThirdParty", auth = false) { call ->
        val (email, _) = call.state.thirdPartyAccounts[call.body(LoginByThirdPartyRequest.serializer()).accessToken] ?: fail(401, "UNKNOWN_TOKEN")
        val user = call.state.userByEmail(email) ?: fail(404, "USER_NOT_FOUND")
        loginReply(call.state, call.state.newSession(user.id))
    }

    // Makes the user of a registered Google/Facebook token (or logs in an existing one).
    server.post("api/auth/v3/signUpByThirdParty", auth = false) { call ->
        val request = call.body(SignUpByThirdPartyRequest.serializer())
        val (email, name) = call.state.thirdPartyAccounts[request.accessToken] ?: fail(401, "UNKNOWN_TOKEN")
        if (!request.acceptPrivacyPolicies) fail(400, "PRIVACY_POLICIES_NOT_ACCEPTED")
        val country = request.countryIso.orEmpty().uppercase()
        if (country !in call.state.countries) fail(400, "UNKNOWN_COUNTRY")
        val user = call.state.userByEmail(email) ?: call.state.addUser(email, name, country).also { it.emailVerified = true }
        loginReply(call.state, call.state.newSession(user.id))
    }

    // Kept in state.selfOnboardings; the store's owner is contacted outside the app.
    server.post("api/selfonboarding/v1/selfonboard", auth = false) { call ->
        val request = call.body(SelfOnboardRequest.serializer())
        validEmail(request.email)
        if (request.storeName.isNullOrBlank()) fail(400, "MISSING_STORE_NAME")
        if (request.countryIso.orEmpty().uppercase() !in call.state.countries) fail(400, "UNKNOWN_COUNTRY")
        call.state.selfOnboardings.add(call.body)
        empty()
    }

    // A live refresh token is swapped for a new pair; an unknown or expired one gets 401.
    server.post("api/auth/v3/token/refresh", auth = false) { call ->
        val request = call.body(RefreshToken.serializer())
        val token = json.encodeToJsonElement(RefreshToken.serializer(), request).jsonObject["refresh_token"]
            ?.jsonPrimitive?.content
        val session = call.state.sessionForRefreshToken(token) ?: fail(401, "UNAUTHORIZED")
        session.accessToken = call.state.newToken()
        session.refreshToken = call.state.newToken()
        session.accessExpiresAt = call.state.now() + call.state.accessTokenTtlSeconds * 1000
        session.refreshExpiresAt = call.state.now() + call.state.refreshTokenTtlSeconds * 1000
        ok(RefreshTokenResult.serializer(), RefreshTokenResult(session.accessToken, session.refreshToken, call.state.accessTokenTtlSeconds))
    }

    // Ends this device's session: both its tokens stop working.
    server.post("api/auth/v3/logout") { call ->
        call.state.sessions.remove(call.session)
        empty()
    }
}

private fun validEmail(email: String?): String {
    val trimmed = email?.trim().orEmpty()
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(trimmed)) fail(400, "INVALID_EMAIL")
    return trimmed.lowercase()
}

private fun pendingLogin(state: ServerState, pollingId: String?, email: String?): EmailLogin {
    val login = state.emailLogins[pollingId] ?: fail(404, "UNKNOWN_POLLING_ID")
    if (!login.email.equals(email?.trim(), true)) fail(400, "EMAIL_MISMATCH")
    return login
}

private fun loginReply(state: ServerState, session: Session): Reply {
    // A session ended since (logout, user deleted) no longer answers.
    val user = state.users[session.userId]?.takeIf { session in state.sessions } ?: fail(410, "LOGIN_EXPIRED")
    val ttl = ((session.accessExpiresAt - state.now()) / 1000).coerceAtLeast(0)
    val startup = StartupData(user.toUserData(), state.userSettings(user), state.appSettings())
    return ok(LoginResponse.serializer(), LoginResponse(session.accessToken, session.refreshToken, ttl, state.users.size, startup))
}
