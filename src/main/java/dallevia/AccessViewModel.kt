/*
 * A ViewModel for the access screens that turns user choices and UserService callbacks into
 * navigation events, wrapped result events and analytics. Callers fill the shared state
 * (loginType, country, email, token) before the calls that read it: third-party sign-up needs
 * country, verification needs email and token, and the analytics method name comes from loginType.
 * Routing after login or sign-up runs through a short chain of checks on the stored user, the
 * opt-in settings and the hasLocationSet flag. The country list comes from cached app settings
 * when it is non-empty; otherwise it is fetched and cached in a coroutine.
 */
package dallevia

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.app.tgtg.activities.access.EmailAccessActivity
import com.app.tgtg.activities.access.EmailCodeAccessActivity
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.access.TermsAccessActivity
import com.app.tgtg.activities.access.onboarding.OnboardingActivity
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import com.app.tgtg.activities.webview.WebViewActivity
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
import events.Event
import features.FeatureFlags
import kotlinx.coroutines.launch
import app.navigation.ActivityNavigationEvent
import app.navigation.LiveEvent
import app.navigation.NavigationEvent
import app.navigation.ShowBottomSheet
import app.network.api.ApiClient
import optin.OptInContext
import preferences.putBoolean
import app.storage.PreferencesStore as AppPreferences
import user.FacebookLoginHelper
import user.GoogleLoginHelper
import app.user.UserService
import app.support.Destination
import app.support.StartupAction
import app.support.isNotEmpty

/**
 * The ViewModel passes itself as the listener to its UserService, so every auth outcome comes back
 * through the overrides below; hasLocationSet is fixed at construction and decides whether the
 * location picker is shown.
 */
class AccessViewModel(private val hasLocationSet: Boolean): ViewModel(), UserService.UserServiceListener {

    /**
     * Activities observe this; every routing decision in this class is sent through it.
     */
    val navigationEvent = LiveEvent<NavigationEvent>()

    /**
     * Only loadCountryList's server fetch reports here, with the exception wrapped in an Event.
     */
    val errorEvent: MutableLiveData<Event<Throwable>> = MutableLiveData()

    /**
     * Each call reads the lazy value, so every caller gets the same MutableLiveData, created on
     * first access.
     */
    fun getCountryList(): MutableLiveData<ArrayList<Country>> = _countryList.value
    private val _countryList: Lazy<MutableLiveData<ArrayList<Country>>> = lazy {
        MutableLiveData<ArrayList<Country>>()
    }

    /**
     * Null until a method is picked or a callback stores one; trackLoginEvent maps null to
     * "Email", and onUserMessage's request maps anything but GOOGLE_USER to "FACEBOOK".
     */
    var loginType: Consent? = null
    /**
     * onUserMessage sends a sign-up request only while this is non-null; its iso picks the opt-in
     * rule.
     */
    var country: Country? = null

    /**
     * submitVerificationCode does nothing unless both email and token are set; onSessionExpired
     * forwards email even when it is null.
     */
    var email: String? = null
    var token: String? = null

    var googleLoginHelper: GoogleLoginHelper? = null
    var facebookLoginHelper: FacebookLoginHelper? = null

    private val authRepository = UserService()

    /**
     * Codes posted here: 2 with a detail number from the count and status callbacks, 8 on logout,
     * and 4 from FacebookLoginListener on cancel.
     */
    val loginResult = MutableLiveData<Event<AccessResult>>()

    /**
     * Cached settings win: a non-empty sorted list is posted at once and no request is made.
     */
    fun loadCountryList() {
        val countryList: ArrayList<Country> = AppSettingsManager.getInstance().getSortedCountries()
        if (isNotEmpty(countryList)) {
            getCountryList().postValue(countryList)
            return
        }

        // Runs in viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                // We must retrieve them from the server.
                if (ApiClient.instance == null) {
                    // Creates the shared client on first use; later calls reuse
                    // ApiClient.instance.
                    ApiClient.instance = ApiClient(true, true)
                }
                val apiClient = ApiClient.instance!!
                val tgtgService = apiClient.tgtgService
                val appSettings = tgtgService.getAppSettings()
                if (isNotEmpty(appSettings.countries)) {
                    // Caching the fetched settings lets the next loadCountryList call take the
                    // cached path.
                    getCountryList().postValue(appSettings.sortedCountries)

                    AppSettingsManager.getInstance().setAppSettings(appSettings)
                } else {
                    // An empty list is treated as a failure, so observers get errorEvent instead
                    // of an empty list.
                    throw RuntimeException("AppSettings has no country list")
                }
            } catch (e: Exception) {
                // Every exception in the fetch, including the one above, ends here; postValue may
                // be called from any thread.
                errorEvent.postValue(Event(e))
            }
        }
    }

    /**
     * The parameter shadows the loginType property and does not update it. deviceType is "ANDROID"
     * only when the stored "_googlePlayAvailable" flag is true (a missing flag counts as false),
     * and every type but GOOGLE_USER is sent as "FACEBOOK". The result comes back later through
     * the listener callbacks.
     */
    fun loginWithThirdParty(loginType: Consent, accessToken: String) {
        authRepository.loginUserAsync(
            request = LoginByThirdPartyRequest(
                accessToken = accessToken,
                deviceType = if (AppPreferences.appsettings.getBoolean("_googlePlayAvailable", false)) "ANDROID" else "ANDROID_HMS",
                loginType = if (loginType == Consent.GOOGLE_USER) "GOOGLE" else "FACEBOOK"
            ),
            listener = this@AccessViewModel
        )
    }

    /**
     * Picks the next screen from the user's email, opt-in prompt and location state.
     */
    fun navigateAfterLogin() {
        // The checks run in order and the first match wins; for example, a user with an email, no
        // opt-in prompt due and hasLocationSet false goes to the location picker.
        if (AppConfig.getInstance().user.email.isNullOrEmpty()) {
            navigationEvent.send(ActivityNavigationEvent(
                    HowDoesItWorkActivity::class.java,
                    bundleOf("IS_FROM_OPT_IN" to true),
                    true))
        } else if (AppSettingsManager.getInstance().shouldPromptForNewOptIn(AppConfig.getInstance().user.countryIso)) {
            navigationEvent.send(ActivityNavigationEvent(
                    OptInActivity::class.java,
                    bundleOf("OPT_IN_TYPE" to "newsletter", "OPT_IN_CONTEXT" to OptInContext.SIGNUP),
                    true))
        } else if (!hasLocationSet) {
            navigationEvent.send(ActivityNavigationEvent(
                    LocationPickerActivity::class.java,
                    bundleOf("IS_ONBOARDING" to true),
                    true))
        } else {
            navigationEvent.send(ActivityNavigationEvent(
                    MainActivity::class.java,
                    bundleOf("ACTION" to StartupAction.FORCE_SHOW_DISCOVER),
                    true))
        }
    }

    /**
     * The end of onboarding: a signed-in user (variant "C", shown after sign-up) goes on as after a
     * login; otherwise (variant "B", shown before sign-up) the sign-up options open.
     */
    fun completeOnboarding() {
        if (AppConfig.getInstance().isLoggedIn()) {
            navigateAfterLogin()
        } else {
            navigationEvent.send(ActivityNavigationEvent(SignUpOptionsActivity::class.java))
        }
    }

    /**
     * Nothing is sent if email or token is null; the code travels between the email and the token.
     */
    fun submitVerificationCode(verificationCode: String) {
        email?.let { email ->
            token?.let { token ->
                authRepository.sendVerificationCode(
                    this@AccessViewModel,
                    email,
                    verificationCode,
                    token)
            }
        }
    }

    /**
     * The analytics event is logged with the raw name before matching, so an unknown name is
     * logged but changes nothing. Facebook and Google set loginType and open the bottom sheet,
     * while Email opens the email screen.
     */
    fun selectLoginMethod(loginTypeName: String) {
        Analytics.logEventWithProperty(AnalyticsEvent.ACTION_LANDING_CONTINUE, "Type", loginTypeName)
        when(loginTypeName) {
            "Facebook" -> {
                loginType = Consent.FACEBOOK_USER
                navigationEvent.send(ShowBottomSheet(AccessBottomSheet::class.java))
            }
            "Google" -> {
                loginType = Consent.GOOGLE_USER
                navigationEvent.send(ShowBottomSheet(AccessBottomSheet::class.java))
            }
            "Email" -> {
                loginType = Consent.EMAIL_USER
                navigationEvent.send(ActivityNavigationEvent(EmailAccessActivity::class.java))
            }
        }
    }

    /**
     * Method falls back to "Email" for EMAIL_USER and for null; User_Type is "Store" only when the
     * profile has a non-empty myStoreUrl.
     */
    fun trackLoginEvent(verificationMethod: String) {
        val properties = HashMap<String, String>()

        val method: String = when (loginType) {
            Consent.FACEBOOK_USER -> "Facebook"
            Consent.GOOGLE_USER -> "Google"
            else -> "Email"
        }
        properties["Method"] = method

        val userTypeValue = if (AppConfig.getInstance().profile.myStoreUrl.isNullOrEmpty()) {
            "Consumer"
        } else {
            "Store"
        }
        properties["User_Type"] = userTypeValue
        properties["Verification_Method"] = verificationMethod

        Analytics.logEventWithProperties(AnalyticsEvent.CORE_LOGGED_IN, properties)
    }

    /**
     * Sign-up needs a non-null argument and a set country; otherwise the call is ignored. The
     * received string goes in the request's accessToken field. resetNewEmailOptIn is true when no
     * new opt-in prompt is due for the chosen country, and acceptPrivacyPolicies is always true.
     */
    override fun onUserMessage(email: String?) {
        if (email != null) {
            val isGoogleConsent = loginType == Consent.GOOGLE_USER
            country?.let { country ->
                authRepository.signUpByThirdParty(
                    this@AccessViewModel,
                    SignUpByThirdPartyRequest(
                        accessToken = email,
                        deviceType = if (AppPreferences.appsettings.getBoolean("_googlePlayAvailable", false)) "ANDROID" else "ANDROID_HMS",
                        loginType = if (isGoogleConsent) "GOOGLE" else "FACEBOOK",
                        countryIso = country.iso,
                        resetNewEmailOptIn = !AppSettingsManager.getInstance()
                                .shouldPromptForNewOptIn(country.iso),
                        acceptPrivacyPolicies = true)
                )
            }
        }
    }
    /**
     * This callback and the next two all post code 2 with their number as the detail, the same
     * code that onStatusChanged posts.
     */
    override fun onUserCountChanged(userCount: Int?) {
        loginResult.postValue(Event(AccessResult(2, loginType, userCount)))
    }
    override fun onFavoriteCountChanged(favCount: Int?) {
        loginResult.postValue(Event(AccessResult(2, loginType, favCount)))
    }
    override fun onVoucherCountChanged(voucherCount: Int?) {
        loginResult.postValue(Event(AccessResult(2, loginType, voucherCount)))
    }

    /**
     * The result carries code 8 and no detail.
     */
    override fun onLoggedOut() {
        loginResult.postValue(Event(AccessResult(8, loginType)))
    }

    /**
     * loginType is stored first so trackLoginEvent reports the method that was just used. Business
     * profiles go straight to the store destination and skip the opt-in and location steps.
     */
    override fun onConsentChanged(loginType: Consent, verificationMethod: String) {
        this.loginType = loginType
        trackLoginEvent(verificationMethod)
        if (AppConfig.getInstance().profile.isBusiness) {
            // Store user
            navigationEvent.send(
                ActivityNavigationEvent(
                    MainActivity::class.java,
                    bundleOf("DESTINATION" to Destination.MY_STORE),
                    true))
        } else {
            // Unlike navigateAfterLogin, an empty email does not open HowDoesItWork here; it skips
            // the opt-in and falls through to the location or main screen. Users already opted in
            // to the newsletter also skip it.
            if (!AppConfig.getInstance().user.newsletterOptIn
                    && !AppConfig.getInstance().user.email.isNullOrEmpty()
                    && AppSettingsManager.getInstance().shouldPromptForNewOptIn(AppConfig.getInstance().user.countryIso)) {
                navigationEvent.send(ActivityNavigationEvent(
                    OptInActivity::class.java,
                    bundleOf("OPT_IN_TYPE" to "newsletter", "OPT_IN_CONTEXT" to OptInContext.LOGIN),
                    true))
            } else if (!hasLocationSet) {
                // Navigate to LocationPickerActivity
                navigationEvent.send(ActivityNavigationEvent(
                    LocationPickerActivity::class.java,
                    bundleOf("IS_ONBOARDING" to true),
                    true))
            } else {
                navigationEvent.send(ActivityNavigationEvent(
                    MainActivity::class.java,
                    bundleOf("ACTION" to StartupAction.FORCE_SHOW_DISCOVER),
                    true))
            }
        }
    }

    /**
     * Two sign-up events are logged with the same Method property, then trackLoginEvent logs a
     * login event as well.
     */
    override fun onSignUpCompleted(loginType: Consent, verificationMethod: String) {
        this.loginType = loginType
        val properties = HashMap<String, String>()
        val method: String = when (this.loginType) {
            Consent.FACEBOOK_USER -> "Facebook"
            Consent.GOOGLE_USER -> "Google"
            else -> "Email"
        }
        properties["Method"] = method
        Analytics.logEventWithProperties(AnalyticsEvent.CORE_SIGNUP_COMPLETED, properties)
        Analytics.logEventWithProperties(AnalyticsEvent.BRAZE_CORE_SIGNUP_COMPLETED, properties)
        trackLoginEvent(verificationMethod)
        // Variant "C" opens onboarding first; any other value routes at once as after a login.
        if (FeatureFlags.getOnboardingVariant() == "C") {
            navigationEvent.send(ActivityNavigationEvent(OnboardingActivity::class.java, null, true))
        } else {
            navigateAfterLogin()
        }
    }

    /**
     * The Facebook and Google listeners call this directly, with a string resource id or null.
     */
    override fun onStatusChanged(messageId: Int?) {
        loginResult.postValue(Event(AccessResult(2, loginType, messageId)))
    }

    /**
     * The flag is set to true before the code screen opens in sign-up mode; onDataUpdated sets it
     * to false and opens the same screen for login.
     */
    override fun onPreferenceUpdated(pollingId: String, recipientEmail: String) {
        AppPreferences.appsettings.putBoolean("emailSignupOngoing", true)
        navigationEvent.send(ActivityNavigationEvent(EmailCodeAccessActivity::class.java,
            bundleOf("email" to recipientEmail,
                "pollingId" to pollingId,
                "signUp" to true)))
    }

    override fun onDataUpdated(pollingId: String, recipientEmail: String) {
        AppPreferences.appsettings.putBoolean("emailSignupOngoing", false)
        navigationEvent.send(ActivityNavigationEvent(EmailCodeAccessActivity::class.java,
            bundleOf("email" to recipientEmail,
                "pollingId" to pollingId,
                "signUp" to false)))
    }

    override fun onSessionExpired() {
        navigationEvent.send(ActivityNavigationEvent(TermsAccessActivity::class.java,
            bundleOf("email" to email)))
    }

    /**
     * The flag is stored before the web view opens. Uri.Builder encodes the email and redirect
     * values as it appends them to the given URL's query.
     */
    override fun onFieldError(url: String, email: String) {
        AppPreferences.appsettings.putBoolean("partnerLoginOngoing", true)
        val theURL = Uri.parse(url).buildUpon()
                .appendQueryParameter("email", email)
                .appendQueryParameter("redirect", "exampleapp://partnerlogin")
                .build().toString()
        // The title is passed as a resource id, not as resolved text.
        val title = R.string.partner_login_title
        navigationEvent.send(
                ActivityNavigationEvent(WebViewActivity::class.java,
                bundleOf("URL" to theURL,
                    "TITLE" to title,
                    "CLEAR_COOKIES" to true,
                    "PARTNER_LOGIN" to true)))
    }

    /**
     * Whatever class is requested, it builds an AccessViewModel and casts it to T, so it is only
     * meant for AccessViewModel requests.
     */
    class AccessViewModelFactory(private val hasLocationSet: Boolean): ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccessViewModel(hasLocationSet) as T
        }
    }
}
