/*
 * Runs a four-page onboarding walkthrough in a ViewPager2. onViewCreated builds the pages, links
 * the pager to its tab indicator, and installs click, page-change and system-back handlers. These
 * move one page at a time, log a step label for each action, and either finish the activity or ask
 * the activity-scoped AccessViewModel to complete onboarding. Every handler reads the view through
 * binding!!, so it relies on running only between onCreateView and onDestroyView.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.viewpager2.widget.ViewPager2
import dallevia.AccessViewModel
import dallevia.DispatchingObserver
import app.gateway.local.LocationPrompter
import com.app.tgtg.R
import com.google.android.material.tabs.TabLayoutMediator
import databinding.OnboardingFragmentBinding
import javax.inject.Inject
import app.tracking.Analytics
import app.tracking.AnalyticsEvent

class OnboardingFragment :
    Fragment(R.layout.onboarding_fragment) {
    /**
     * Set in onCreateView and cleared in onDestroyView, so any !! read outside that span throws.
     */
    var binding: OnboardingFragmentBinding? = null

    /**
     * The view model factory reads this, so it must be injected before viewModel is first
     * accessed.
     */
    @Inject
    lateinit var locationManager: LocationPrompter

    @Inject
    lateinit var eventTrackingManager: Analytics

    // Shared with the hosting activity
    val viewModel: AccessViewModel by createViewModelLazy(
        AccessViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { AccessViewModel.AccessViewModelFactory(locationManager.hasLocationPermission()) },
    )

    /**
     * Created in onViewCreated, and onDestroyView unregisters it, so reading it before
     * onViewCreated has run fails the lateinit check.
     */
    private lateinit var onPageChangeCallback: ViewPager2.OnPageChangeCallback

    var isEnabled = true

    /**
     * Maps the pager index to the analytics step label sent with each button and back event; for
     * example page 2 is reported as Be_On_time, and any index above 3 falls to the else branch.
     */
    private val currentPageLabel
        get() = when (binding!!.onboardingViewPager.currentItem) {
            0 -> "Explore_The_Stores"
            1 -> "Its_A_Surprise"
            2 -> "Be_On_time"
            3 -> "Collect_And_Celebrate"
            else -> ""
        }

    companion object {
        /**
         * On this page the close arrow replaces the back button, and system back exits instead of
         * paging.
         */
        private const val INITIAL_PAGE = 0
    }

    /**
     * Drops the view to full transparency and animates it to opaque over 700 ms, with a null view
     * ignored; every page selection calls this, so controls fade in again even when they were
     * already visible.
     */
    fun fadeIn(v: View?) {
        v?.also {
            it.alpha = 0f
            it.animate().alpha(1f).setDuration(700).start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val inflate =
            OnboardingFragmentBinding.inflate(inflater, container, false)
        binding = inflate

        return inflate.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback reads binding!!, so it has to be unregistered before the binding is
        // cleared.
        binding!!.onboardingViewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = binding!!.onboardingViewPager
        // The list order fixes page indices 0 to 3, which currentPageLabel and the page-change
        // callback rely on, so reordering or adding pages shifts both.
        val items = listOf(
            OnboardingItemData(
                "onboarding_store_journey.json",
                getString(R.string.onboarding_explore_title),
                getString(R.string.onboarding_explore_body)
            ),
            OnboardingItemData(
                "onboarding_surprise.json",
                getString(R.string.onboarding_ready_title),
                getString(R.string.onboarding_ready_body)
            ),
            OnboardingItemData(
                "onboarding_pickup.json",
                getString(R.string.onboarding_reserve_title),
                getString(R.string.onboarding_reserve_body)
            ),
            OnboardingItemData(
                "onboarding_collection.json",
                getString(R.string.onboarding_collect_title),
                getString(R.string.onboarding_collect_body)
            )
        )
        viewPager.adapter = OnboardingAdapter(items)
        // Attach the TabLayout to the ViewPager2.
        TabLayoutMediator(binding!!.onboardingTabLayout, viewPager) { _, _ ->
        }.attach()

        // Track onboarding screen view
        eventTrackingManager.trackEvent(
            AnalyticsEvent.SCREEN_HOW_IT_WORKS,
            "Source",
            "Onboarding",
        )

        // Set up "Next" button listener
        binding!!.btnNext.setOnClickListener {
            // Track onboarding classic flow continue click
            val step = currentPageLabel

            eventTrackingManager.trackEvent(
                AnalyticsEvent.ONBOARDING_CLASSIC_CONTINUE_CLICK,
                "Step",
                step,
            )

            // Moves forward until the last index and completes onboarding on it: with four pages,
            // a tap on pages 0 to 2 advances and a tap on page 3 completes; with no adapter the
            // bound is 0, so any tap completes.
            if (binding!!.onboardingViewPager.currentItem < (binding!!.onboardingViewPager.adapter?.itemCount?.minus(
                    1
                ) ?: 0)
            ) {
                // If not the last page, move to the next page
                binding!!.onboardingViewPager.setCurrentItem(
                    binding!!.onboardingViewPager.currentItem + 1, true
                )
            } else {
                // If it's the last page, complete the onboarding
                viewModel.completeOnboarding()
            }
        }
        // Back button listener
        binding!!.btnBack.setOnClickListener {
            // Track onboarding classic flow back click
            val step = currentPageLabel

            eventTrackingManager.trackEvent(
                AnalyticsEvent.ONBOARDING_CLASSIC_BACK_CLICK,
                "Step",
                step,
            )
            // On the first page the event is still logged but the pager stays where it is.
            if (binding!!.onboardingViewPager.currentItem > 0) {
                binding!!.onboardingViewPager.setCurrentItem(
                    binding!!.onboardingViewPager.currentItem - 1, true
                )
            }
        }
        // skip button listener
        binding!!.btnSkip.setOnClickListener {
            // Track onboarding classic flow skip click
            val step = currentPageLabel

            // Skip finishes the activity without calling completeOnboarding, unlike Next on the
            // last page and Got it.
            eventTrackingManager.trackEvent(
                AnalyticsEvent.ONBOARDING_CLASSIC_SKIP_CLICK,
                "Step",
                step,
            )
            // skip onboarding
            requireActivity().finish()
        }


        // Top-left back arrow listener
        binding!!.ivBackArrow.setOnClickListener {
            // The close arrow exits the same way as skip but logs no event.
            requireActivity().finish()
        }
        // Set up OnPageChangeCallback for fade in animation
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The first page shows the close arrow and the middle pages swap it for the back
                // button; the last page hides the tabs and shows Got it but leaves the arrow and
                // back button as before, so arriving from page 2 keeps the back button shown.
                if (position == INITIAL_PAGE) {
                    binding!!.ivBackArrow.visibility = View.VISIBLE
                    binding!!.btnBack.visibility = View.GONE
                    binding!!.btnGotIt.visibility = View.GONE
                    binding!!.onboardingTabLayout.visibility = View.VISIBLE
                    fadeIn(binding!!.onboardingTabLayout)
                } else if (position < binding!!.onboardingViewPager.adapter!!.itemCount.minus(1)) {
                    binding!!.ivBackArrow.visibility = View.GONE
                    binding!!.btnBack.visibility = View.VISIBLE
                    fadeIn(binding!!.btnBack)
                    binding!!.btnGotIt.visibility = View.GONE
                    binding!!.onboardingTabLayout.visibility = View.VISIBLE
                    fadeIn(binding!!.onboardingTabLayout)
                } else {
                    // Hide tabLayout when it's the last page
                    binding!!.onboardingTabLayout.visibility = View.GONE
                    binding!!.btnGotIt.visibility = View.VISIBLE
                    fadeIn(binding!!.btnGotIt)
                }
            }
        }
        binding!!.btnGotIt.setOnClickListener {
            // Track onboarding classic flow end click
            val step = currentPageLabel

            eventTrackingManager.trackEvent(
                AnalyticsEvent.ONBOARDING_CLASSIC_END_CLICK,
                "Step",
                step,
            )
            // Completes onboarding from whatever page is current, but the page callback shows this
            // button only on the last page.
            viewModel.completeOnboarding()
        }

        // Register the callback
        binding!!.onboardingViewPager.registerOnPageChangeCallback(onPageChangeCallback)
        // Observe navigation events
        viewModel.navigationEvent.observe(viewLifecycleOwner, DispatchingObserver(this, 1))

        // Enabled from the start and tied to viewLifecycleOwner, so it takes system back only
        // while this view exists and is removed along with it.
        val previewViewPriorityCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                eventTrackingManager.trackEvent(
                    AnalyticsEvent.ONBOARDING_CLASSIC_BACK_CLICK,
                    "Step",
                    currentPageLabel,
                )
                // Like the back button, but on the first page it finishes the activity: back from
                // page 2 goes to page 1, and back from page 0 exits.
                if (binding!!.onboardingViewPager.currentItem == INITIAL_PAGE) {
                    requireActivity().finish()
                } else {
                    binding!!.onboardingViewPager.setCurrentItem(
                        binding!!.onboardingViewPager.currentItem - 1,
                        true
                    )
                }
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            previewViewPriorityCallback
        )
    }
}
