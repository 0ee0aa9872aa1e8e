// The back-end stand-in's memory: users, sessions and tokens, email-code logins, countries, the
// catalogue (stores, items), orders and payments, vouchers, places, support requests, and the
// switches tests may set. BackendServer reads and changes it under its lock; tests may read it and
// call the helpers at the bottom (issuedCode, confirmEmailLogin, expireAccessToken ...).
package stubs.server

import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.payment.PaymentMethods
import java.util.Random
import java.util.UUID

class UserRecord(val id: String, var email: String, var name: String, var countryIso: String) {
    var phoneNumber: String? = null
    var phoneCountryCode: String? = null
    var newsletterOptIn = false
    var isBusiness = false
    var allowBasicDataCollection: Boolean? = null
    var allowMarketingDataCollection: Boolean? = null
    var wantsPushNotifications = false
    var emailVerified = false
    /** A partner's user logs in on the partner's login page, not by email code. */
    var partnerLogin = false
    var itemPreferencesEnabled = false
    var itemCategories: List<String> = emptyList()
    var collectionTimes: List<String> = emptyList()
    /** A blocked user may not order (CreateOrderState USER_BLOCKED). */
    var blocked = false
    val pushTokens = ArrayList<String>()
    /** Item ids. */
    val favourites = LinkedHashSet<String>()
    /** Ids of hidden stores this user unlocked. */
    val unlockedStores = LinkedHashSet<String>()
    val vouchers = ArrayList<VoucherRecord>()
    /** Cards saved by a paid payment that asked for it; tests may add some. */
    val savedCards = ArrayList<PaymentMethods>()

    fun toUserData(): UserData = UserData(
        userId = id,
        name = name,
        email = email,
        phoneNumber = phoneNumber,
        phoneCountryCode = phoneCountryCode,
        countryIso = countryIso,
        newsletterOptIn = newsletterOptIn,
        isBusiness = isBusiness,
        allowBasicDataCollection = allowBasicDataCollection,
        allowMarketingDataCollection = allowMarketingDataCollection
    ).apply {
        setWantsPushNotifications(wantsPushNotifications)
        setUserEmailVerified(emailVerified)
    }
}

/** One signed-in device: its tokens and when each stops being accepted (epoch millis). */
class Session(val userId: String, var accessToken: String, var accessExpiresAt: Long, var refreshToken: String, var refreshExpiresAt: Long)

/**
 * A login or sign-up waiting for the email sent for it, which holds the code and a link with
 * requestToken (for authByRequestToken). The sign-up fields are kept until it is verified, and only
 * then is the user made. session is set once verified.
 */
class EmailLogin(val pollingId: String, val email: String, val code: String, val requestToken: String, val signUp: Boolean) {
    var name: String = ""
    var countryIso: String = ""
    var newsletterOptIn = false
    var session: Session? = null
}

class ServerState {
    /** "http://127.0.0.1:<port>/" once started. */
    var baseUrl = ""

    /** The environments the server picker is offered: this server once started; tests may add others. */
    val environments = ArrayList<Server>()

    /** Added to the real clock: tests move the server's time with it (the Date header follows). */
    var clockOffsetMillis = 0L
    var accessTokenTtlSeconds = 3600L
    var refreshTokenTtlSeconds = 90L * 24 * 3600

    /** Payments answer unpaid unless a test sets this. */
    var paymentsSucceed = false

    /** "METHOD /path" of every request, oldest first. */
    val requests = ArrayList<String>()

    /** Country ISO code to whether a new newsletter opt-in is asked for there. */
    val countries = linkedMapOf("GB" to false, "DK" to false, "NL" to false, "FR" to true, "DE" to true, "PT" to false, "US" to false)
    val dialCodes = mapOf("GB" to "44", "DK" to "45", "NL" to "31", "FR" to "33", "DE" to "49", "PT" to "351", "US" to "1")
    var onAppOpenMessage: String? = null
    var openMessageUrl: String? = null

    val users = LinkedHashMap<String, UserRecord>()
    val sessions = ArrayList<Session>()
    /** By polling id. */
    val emailLogins = LinkedHashMap<String, EmailLogin>()
    /** Welcome-email confirmation token to user id. */
    val emailConfirmations = HashMap<String, String>()
    /** Google or Facebook access token to the account's email and name (registered by tests or sign-in stand-ins). */
    val thirdPartyAccounts = HashMap<String, Pair<String, String>>()
    /** Business self-onboarding requests as sent. */
    val selfOnboardings = ArrayList<String>()

    val stores = LinkedHashMap<String, StoreRecord>()
    val items = LinkedHashMap<String, ItemRecord>()
    /** Donation offers: bags a store gives to a food bank when a user pays for them; in no item list. */
    val donations = LinkedHashMap<String, ItemRecord>()
    val orders = LinkedHashMap<String, OrderRecord>()
    val payments = LinkedHashMap<String, PaymentRecord>()
    /** Codes a user may add, to the voucher each code gives. */
    val voucherCodes = LinkedHashMap<String, VoucherTemplate>()
    val places = ArrayList<Place>()
    /** Bodies as sent, with the sender's user id (null when anonymous). */
    val supportRequests = ArrayList<Pair<String?, String>>()
    val trackingEvents = ArrayList<Pair<String?, String>>()
    /** User id and the email the export goes to. */
    val dataExports = ArrayList<Pair<String, String>>()
    /** Refund offer (refunding_uuid) to order id. */
    val refundOffers = HashMap<String, String>()
    /** Order id and address of each confirmation email asked for. */
    val orderEmails = ArrayList<Pair<String, String>>()
    /** Ids given to uploaded support pictures. */
    val uploadedFiles = LinkedHashSet<String>()

    val random = Random(42)
    private var lastId = 1000L

    init {
        seedCatalogue()
        seedVouchers()
        seedPlaces()
    }

    fun now(): Long = System.currentTimeMillis() + clockOffsetMillis

    fun newId(): String = (++lastId).toString()

    fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    fun userByEmail(email: String?): UserRecord? = users.values.firstOrNull { it.email.equals(email?.trim(), true) }

    fun addUser(email: String, name: String, countryIso: String): UserRecord {
        val user = UserRecord(newId(), email.trim().lowercase(), name, countryIso)
        users[user.id] = user
        return user
    }

    fun newSession(userId: String): Session {
        val session = Session(userId, newToken(), now() + accessTokenTtlSeconds * 1000, newToken(), now() + refreshTokenTtlSeconds * 1000)
        sessions.add(session)
        return session
    }

    fun sessionForAccessToken(token: String?): Session? =
        sessions.firstOrNull { it.accessToken == token && it.accessExpiresAt > now() && users.containsKey(it.userId) }

    fun sessionForRefreshToken(token: String?): Session? =
        sessions.firstOrNull { it.refreshToken == token && it.refreshExpiresAt > now() && users.containsKey(it.userId) }

    /** Issues a code for the email and returns the pending login that waits for it. */
    fun startEmailLogin(email: String, signUp: Boolean): EmailLogin {
        val code = (100000 + random.nextInt(900000)).toString()
        val login = EmailLogin(newToken(), email.trim().lowercase(), code, newToken(), signUp)
        emailLogins[login.pollingId] = login
        return login
    }

    /** Marks the login verified: makes the user for a sign-up and opens a session (once). */
    fun verifyEmailLogin(login: EmailLogin): Session {
        login.session?.let { return it }
        val user = userByEmail(login.email) ?: addUser(login.email, login.name, login.countryIso).also {
            it.newsletterOptIn = login.newsletterOptIn
        }
        user.emailVerified = true
        val session = newSession(user.id)
        login.session = session
        return session
    }

    fun removeUser(userId: String) {
        users.remove(userId)
        sessions.removeAll { it.userId == userId }
    }

    // For tests

    /** The latest code issued for this email, or null. */
    @Synchronized
    fun issuedCode(email: String): String? = emailLogins.values.lastOrNull { it.email.equals(email.trim(), true) }?.code

    /** As if the link in the email were opened: the polling id then answers with the tokens. */
    @Synchronized
    fun confirmEmailLogin(pollingId: String) {
        emailLogins[pollingId]?.let { verifyEmailLogin(it) }
    }

    /** Lets loginByThirdParty / signUpByThirdParty accept this Google or Facebook access token. */
    @Synchronized
    fun registerThirdPartyToken(accessToken: String, email: String, name: String) {
        thirdPartyAccounts[accessToken] = email.trim().lowercase() to name
    }

    @Synchronized
    fun expireAccessToken(userId: String) {
        sessions.filter { it.userId == userId }.forEach { it.accessExpiresAt = now() - 1 }
    }

    @Synchronized
    fun expireRefreshToken(userId: String) {
        sessions.filter { it.userId == userId }.forEach { it.refreshExpiresAt = now() - 1 }
    }
}
