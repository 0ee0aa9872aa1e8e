package app.cookies

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.crash.CrashReporter
import app.databinding.CookiesDialogFragmentBinding
import app.gateway.local.AppConfig
import app.storage.PreferencesStore
import app.tracking.Analytics
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.model.local.TrackingSettings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import features.FeatureFlags
import kotlinx.coroutines.launch

/**
 * Accept and reject store the answer (ActivityClickListener 7, DialogActionClickListener 6), then
 * run the caller's callbacks. The close button only dismisses.
 */
class CookiesDialogFragment(
    private var onAcceptClick: (() -> Unit)? = null,
    private var onRejectClick: (() -> Unit)? = null
) : DialogFragment() {
    private var binding: CookiesDialogFragmentBinding? = null

    val viewModel: TrackingConsentViewModel by viewModels { TrackingConsentViewModel.Factory }

    /**
     * Returns display metrics dimensions
     **/
    private fun getScreenMetrics(context: Context): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    private fun initialiseAllTracking() {
        lifecycleScope.launch {
            // launch returns at once, so the settings below are read without waiting for this
            // sync.
            viewModel.syncTrackingConsent()
        }
        viewModel.trackingSettings.value?.let { trackingSettings ->
            PreferencesStore.loadTrackingSettings().let { oldSettings ->
                PreferencesStore.saveTrackingSettings(trackingSettings)
                // Analytics tools are only started when analytics turns from off to on. Staying on
                // or turning off leaves them untouched here.
                if (oldSettings.isAnalyticsConsentGiven != trackingSettings.isAnalyticsConsentGiven && trackingSettings.isAnalyticsConsentGiven) {
                    FeatureFlags.enableTracking()
                    CrashReporter.getInstance()
                        .setCollectionEnabled(true)
                    FirebaseAnalytics.getInstance(requireContext()).setAnalyticsCollectionEnabled(true)
                    Analytics.initialise(requireActivity().application)
                    Analytics.startSession(requireActivity().application)
                    AppConfig.instance.let { config ->
                        Analytics.setUser(config.userData.userId, config.userData.email)
                        Analytics.setUserId(config.userData.userId)
                    }
                }
                // The AppsFlyer SDK is started only on an off-to-on change of marketing consent.
                if(oldSettings.appsFlyerConsent != trackingSettings.appsFlyerConsent && trackingSettings.appsFlyerConsent) {
                    AppsFlyerLib.getInstance().init("APPSFLYER_DEV_KEY", null, requireActivity().application.applicationContext)
                    AppsFlyerLib.getInstance().start(requireActivity().application)
                }
            }
        }
    }

    /** The accept action handed in by the caller (nothing when none was). */
    val onAccepted: () -> Unit
        get() = { onAcceptClick?.invoke() }

    /** Run when the dialog closes after an answer, if set. */
    @JvmField
    var onClosed: (() -> Unit)? = onRejectClick  // the caller's way on, after either answer

    /** The choices being made in this dialog, compared with and applied over the stored ones. */
    inner class ConsentManager {
        fun optInAll() = viewModel.acceptAll()

        fun hasPendingChanges(): Boolean {
            val now = viewModel.trackingSettings.value ?: return false
            val stored = PreferencesStore.loadTrackingSettings()
            return now.isAnalyticsConsentGiven != stored.isAnalyticsConsentGiven ||
                now.appsFlyerConsent != stored.appsFlyerConsent ||
                now.analyticsConsent != stored.analyticsConsent
        }

        /** Stores the choices and starts the tools they newly allow. */
        fun applyChanges() = initialiseAllTracking()
    }

    val consentManager = ConsentManager()

    /** The dialog's answer as its decline (DialogActionClickListener 6) sets, keeps and applies it. */
    inner class ConsentSettings {
        /** Allows or refuses every optional consent. */
        fun setTrackingAllowed(allowed: Boolean) = viewModel.setOptedIn(allowed)

        /** An answered question was not just dismissed. */
        fun setConsentAnswered(answered: Boolean) = viewModel.setDismissed(!answered)

        /** Timestamps the choices and keeps them. */
        fun persist() = viewModel.saveConsent()

        fun applyConsent() = viewModel.applyConsent()

        /** Whether the analytics tools were started (crash collection is switched on with them). */
        fun isTrackingStarted(): Boolean = CrashReporter.getInstance().isCollectionEnabled

        fun stopTracking() {
            CrashReporter.getInstance().setCollectionEnabled(false)
            FirebaseAnalytics.getInstance(requireContext()).setAnalyticsCollectionEnabled(false)
        }
    }

    val trackingSettings = ConsentSettings()

    /** The choices changed: they are stored on the device and the tools follow them. */
    fun onConsentUpdated() = initialiseAllTracking()

    /** Stores the current choices on the device and sends them (see syncTrackingConsent). */
    fun saveConsent() {
        viewModel.trackingSettings.value?.let { PreferencesStore.saveTrackingSettings(it) }
        lifecycleScope.launch { viewModel.syncTrackingConsent() }
    }

    fun showCategoryDetail(details: TrackingConsentCategory) {
        val args = Bundle().apply {
            putParcelable(
                "Details",
                details
            )
        }
        CookiesDetailFragment().apply {
            arguments = args
        }.show(childFragmentManager, "Cookies Detail Fragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CookiesDialogFragmentBinding.inflate(inflater, container, false)

        val view = binding!!.root
        return view
    }

    override fun onResume() {
        super.onResume()
        // Returning true for the back key consumes it, so back never closes this dialog. Other
        // keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    override fun onStart() {
        super.onStart()
        val height = (getScreenMetrics(requireContext()).heightPixels * 0.9).toInt()
        val width = (getScreenMetrics(requireContext()).widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(
            width,
            height
        )

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.apply {
            rejectButton.setOnClickListener(app.callbacks2.DialogActionClickListener(this@CookiesDialogFragment, 6))
            necessaryDetailsButton.setOnClickListener {
                showCategoryDetail(viewModel.getNecessaryCategory())
            }
            analyticsDetailsButton.setOnClickListener {
                showCategoryDetail(viewModel.getAnalyticsCategory())
            }
            marketingDetailsButton.setOnClickListener {
                showCategoryDetail(viewModel.getMarketingCategory())
            }
            // Fault mended: accept only ran the caller's callback; it now goes through the accept-all
            // case (stores the answer, then onAccepted and onClosed, then dismisses).
            acceptButton.setOnClickListener(app.ui.ActivityClickListener(this@CookiesDialogFragment, 7))
            closeButton.setOnClickListener { dismiss() }
        }

        // Touches outside the dialog do not cancel it, so it closes only through the buttons shown
        // here.
        dialog?.setCanceledOnTouchOutside(false)

        binding!!.setViewModel(viewModel)
        binding!!.lifecycleOwner = this@CookiesDialogFragment
        // A new TrackingSettings is built field by field from the stored values.
        viewModel.trackingSettings.value =
            PreferencesStore.loadTrackingSettings().let { settings ->
                TrackingSettings(
                    settings.analyticsConsent,
                    settings.isAnalyticsConsentGiven,
                    settings.appsFlyerConsent,
                    settings.analyticsConsentTimestamp,
                    settings.appsFlyerConsentTimestamp
                )
            }
        // Analytics is switched on in the edited settings whatever the stored value was.
        viewModel.trackingSettings.value?.isAnalyticsConsentGiven = true
        // Consent is loaded only when the view model asks for it.
        viewModel.shouldLoadConsent.let { isCreationInoperable ->
            if (isCreationInoperable) {
                viewModel.loadConsent()
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
