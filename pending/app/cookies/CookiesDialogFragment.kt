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
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.AppSettings2
import app.crash.CrashReporter
import app.databinding.CookiesDialogFragmentBinding
import app.flags.FeatureFlags
import app.gateway.local.AppConfig
import app.tracking.Analytics
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.model.local.TrackingSettings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.launch

/**
 * What accept and reject do is left to the caller's callbacks. The close button only dismisses.
 */
class CookiesDialogFragment(
    private var onAcceptClick: (() -> Unit)?,
    private var onRejectClick: (() -> Unit)?
) : BaseCookiesDialogFragment() {
    private var binding: CookiesDialogFragmentBinding? = null

    private val viewModel: TrackingConsentViewModel by viewModels()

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
            AppSettings2.loadTrackingSettings().let { oldSettings ->
                AppSettings2.saveTrackingSettings(trackingSettings)
                // Analytics tools are only started when analytics turns from off to on. Staying on
                // or turning off leaves them untouched here.
                if (oldSettings.analytics != trackingSettings.analytics && trackingSettings.analytics) {
                    FeatureFlags.enableTracking()
                    CrashReporter.getInstance()
                        .setCollectionEnabled(true)
                    FirebaseAnalytics.getInstance(requireContext()).setAnalyticsCollectionEnabled(true)
                    Analytics.initialize(requireActivity().application)
                    Analytics.startSession(requireActivity().application)
                    AppConfig.instance.let { config ->
                        Analytics.setUser(config.userId, config.userEmail)
                        Analytics.setUserId(config.userId)
                    }
                }
                // The AppsFlyer SDK is started only on an off-to-on change of marketing consent.
                if(oldSettings.marketing != trackingSettings.marketing && trackingSettings.marketing) {
                    AppsFlyerLib.getInstance().init("APPSFLYER_DEV_KEY", null, requireActivity().application.applicationContext)
                    AppsFlyerLib.getInstance().start(requireActivity().application)
                }
            }
        }
    }

    private fun showDetails(details: TrackingConsentCategory) {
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
            rejectButton.setOnClickListener { onRejectClick?.invoke() }
            necessaryDetailsButton.setOnClickListener {
                showDetails(viewModel.getNecessaryCategory())
            }
            analyticsDetailsButton.setOnClickListener {
                showDetails(viewModel.getAnalyticsCategory())
            }
            marketingDetailsButton.setOnClickListener {
                showDetails(viewModel.getMarketingCategory())
            }
            acceptButton.setOnClickListener {
                onAcceptClick?.invoke()
            }
            closeButton.setOnClickListener { dismiss() }
        }

        // Touches outside the dialog do not cancel it, so it closes only through the buttons shown
        // here.
        dialog?.setCanceledOnTouchOutside(false)

        binding!!.setViewModel(viewModel)
        binding!!.lifecycleOwner = this@CookiesDialogFragment
        // A new TrackingSettings is built field by field from the stored values. The constructor
        // order is essential, analytics, marketing, functional, answered.
        viewModel.trackingSettings.value =
            AppSettings2.loadTrackingSettings().let { settings ->
                TrackingSettings(
                    settings.essential,
                    settings.analytics,
                    settings.marketing,
                    settings.functional,
                    settings.answered
                )
            }
        // Analytics is switched on in the edited settings whatever the stored value was.
        viewModel.trackingSettings.value?.analytics = true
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
