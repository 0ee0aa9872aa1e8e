/*
 * Runs the tracking-consent screen: it loads the stored TrackingSettings into the view model's
 * LiveData, lets the user open category details, and then takes one of three actions: confirm,
 * accept all, or go back. Confirm, accept all and a back press at app start all go through
 * initialiseAllTracking. That method saves the choices through the view model's repository and to
 * PreferencesStore. It then initialises analytics, crash reporting, Firebase and AppsFlyer only
 * for consents that have just turned on. The view model's saved state records whether the screen
 * opened at app start, and that decides whether leaving returns RESULT_OK to the caller or just
 * goes back.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentDescription
import com.app.tgtg.model.local.TrackingSettings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import app.gateway.local.AppConfig
import core.App
import app.crash.CrashReporter
import databinding.TrackingConsentViewBinding
import kotlinx.coroutines.launch
import app.storage.PreferencesStore
import app.base.BaseActivity
import app.support.setStatusBarColor

class TrackingConsentActivity : BaseActivity() {

    lateinit var binding: TrackingConsentViewBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewModel: TrackingConsentViewModel by viewModels { TrackingConsentViewModel.Factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.tracking_consent_view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        window.setStatusBarColor(
            this, R.color.white
        )

        // Copy the stored settings and enable analytics tracking by default
        val settings = PreferencesStore.loadTrackingSettings()
        // A new TrackingSettings built from the stored fields gives the view model its own object,
        // which later steps change in place, apart from the instance the store returned.
        viewModel.trackingSettings.value =
            TrackingSettings(
                settings.analyticsConsent,
                settings.isAnalyticsConsentGiven, settings.appsFlyerConsent,
                settings.analyticsConsentTimestamp, settings.appsFlyerConsentTimestamp
            )
        viewModel.trackingSettings.value?.isAnalyticsConsentGiven = true

        // Both category rows open the same detail screen; each category is built here with its
        // title, description, one scope of bullet strings and a null key.
        binding.firstCategory.setOnClickListener { // Start new activity with the category details
            openCategoryDetails(
                TrackingConsentCategory(
                    R.string.tracking_consent_category_1_title,
                    R.string.tracking_consent_category_1_description,
                    listOf(
                        TrackingConsentDescription(
                            R.string.tracking_consent_category_1_description_1,
                            listOf(
                                R.string.tracking_consent_category_1_description_1_point_1,
                                R.string.tracking_consent_category_1_description_1_point_2,
                                R.string.tracking_consent_category_1_description_1_point_3,
                                R.string.tracking_consent_category_1_description_1_point_4
                            )
                        )
                    ), null
                )
            )
        }
        binding.secondCategory.setOnClickListener {
            openCategoryDetails(
                TrackingConsentCategory(
                    R.string.tracking_consent_category_2_title,
                    R.string.tracking_consent_category_2_description,
                    listOf(
                        TrackingConsentDescription(
                            R.string.tracking_consent_category_2_description_1,
                            listOf(
                                R.string.tracking_consent_category_2_description_1_point_1,
                                R.string.tracking_consent_category_2_description_1_point_2,
                                R.string.tracking_consent_category_2_description_1_point_3,
                                R.string.tracking_consent_category_2_description_1_point_4,
                                R.string.tracking_consent_category_2_description_1_point_5
                            )
                        )
                    ), null
                )
            )
        }
        // Confirming timestamps, stores and applies the choices made on the screen, then leaves.
        binding.confirmButton.setOnClickListener {
            // Timestamps are refreshed first so the saved settings carry them: a granted consent
            // gets the current time, a refused one gets 0.
            viewModel.updateAnalyticsTimestamp()
            viewModel.updateAppsFlyerTimestamp()
            initialiseAllTracking()
            completeConsent()
        }
        binding.acceptAllButton.setOnClickListener {
            // acceptAll replaces the settings with every consent true and both timestamps set to
            // now, so no separate timestamp update is needed before saving.
            viewModel.acceptAll()
            initialiseAllTracking()
            completeConsent()
        }

        binding.closeButton.setOnClickListener(app.landing.ViewClickHandler(this, 2))
        binding.marketingDetailsButton.setOnClickListener(app.callbacks2.ViewClickHandler(this, 6))
        binding.necessaryDetailsButton.setOnClickListener(app.callbacks2.DialogActionClickListener(this, 7))

        // The three links hand a URL from string resources to whatever app handles ACTION_VIEW.
        binding.privacyPolicyLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_uri))))
        }
        binding.manageCookiesLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.manage_cookie))))
        }

        binding.cookiePolicyLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tracking_consent_cookie))))
        }


        updateButtonBackground()

        // At app start the consent answer is posted to the server as soon as the screen is
        // created, before the user has chosen anything.
        if (viewModel.isFromAppStart()) {
            viewModel.consentScreenAccepted()
        }
    }

    /**
     * The category travels as the "Details" extra, the key TrackingConsentDetailActivity reads;
     * that screen's back press reverses this right-to-left slide.
     */
    fun openCategoryDetails(trackingConsentCategory: TrackingConsentCategory) {
        val intent = Intent(this, TrackingConsentDetailActivity::class.java)
        intent.putExtra("Details", trackingConsentCategory)
        startActivity(intent)
        overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    /** The choices changed: the tracking tools follow them. */
    fun onConsentChanged() = initialiseAllTracking()

    fun closeScreen() = completeConsent()

    /**
     * At app start RESULT_OK lets the launching activity carry on with its flow; otherwise
     * onBackPressed runs, which in that case only goes back with the slide-back animation.
     */
    fun completeConsent() {
        if (viewModel.isFromAppStart()) {

            // send back result to activity which launch this consent view to process the app flow
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // do nothing just back pressed screen
            onBackPressed()
        }
    }

    /**
     * At app start a back press counts as an answer: AppsFlyer consent is refused,
     * analyticsConsent is set true and isAnalyticsConsentGiven keeps its current value, which
     * onCreate set to true. The timestamps then follow those values, the answer is reported and
     * saved, and an opt-in event labelled "Back" is tracked before leaving.
     */
    override fun onBackPressed() {
        if (viewModel.isFromAppStart()) {

            // reset AppsFlyer and Ads consent settings
            viewModel.setAppsFlyerConsent(false)
            viewModel.setAdsConsent(true)

            // update Analytics and AppsFlyer timestamps
            viewModel.updateAnalyticsTimestamp()
            viewModel.updateAppsFlyerTimestamp()


            // update tracking consent state
            if (viewModel.isFromAppStart()) {
                viewModel.consentScreenAccepted()
            }

            // initialise all tracking based on user's choice
            initialiseAllTracking()

            // post off tracking tool analytics event
            Analytics.trackEvent(
                AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In",
                "Back"
            )

            completeConsent()
            super.onBackPressed()
        } else {
            super.onBackPressed()
            overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right
            )
        }
    }

    /**
     * The repository save runs in a coroutine that is not awaited, so the PreferencesStore write
     * and tool setup below go ahead straight away.
     */
    fun initialiseAllTracking() {
        launch {
            viewModel.saveSettings()
        }

        /* set tracking tools according to user's choices */
        val currentSettings = viewModel.trackingSettings.value

        currentSettings?.let {
            // The previous settings must be read before saveTrackingSettings overwrites them,
            // because tools start only on a change from false to true: stored false and current
            // true initialises them, while true to true, or any change to false, does nothing
            // here.
            val previousSetting = PreferencesStore.loadTrackingSettings()

            // store the updated settings
            PreferencesStore.saveTrackingSettings(it)

            // update analytics
            if (previousSetting.isAnalyticsConsentGiven.not() && currentSettings.isAnalyticsConsentGiven) {

                // initialise tracking tools
                App.initialiseTools()

                CrashReporter.getInstance().setCollectionEnabled(true)

                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)

                // initialise analytics
                Analytics.initialise(application)

                // set analytics config
                Analytics.configure(application)
                // Analytics receives the app's vertical and resource names from AppConfig, and the
                // vertical again on its own through setVertical.
                val appConfig = AppConfig.instance

                Analytics.setAppProperties(
                    appConfig.getVerticalName(),
                    appConfig.getResourceName()
                )

                Analytics.setVertical(appConfig.getVerticalName())


            }

            // update AppsFlyer
            if (previousSetting.appsFlyerConsent.not() && currentSettings.appsFlyerConsent) {
                // Inside run, this is the Application, so AppsFlyer is initialised with its
                // application context and started with the Application itself.
                application.run {
                    // init apps flyer sdk once tracking accept all
                    AppsFlyerLib.getInstance().init(
                        "YOUR_APPSFLYER_DEV_KEY", null,
                        this.applicationContext
                    )

                    AppsFlyerLib.getInstance().start(this)
                }
            }
        }
    }

}
