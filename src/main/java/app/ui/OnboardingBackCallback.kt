package app.ui

import androidx.activity.OnBackPressedCallback
import features.FeatureFlags
import app.support.goToPreviousPage

/**
 * Goes back one onboarding page, or closes the activity
 * when back is pressed on the first page.
 */
class OnboardingBackCallback(private val fragment: OnboardingFragment) :
    OnBackPressedCallback(true) {
    /**
     * Enabled from construction, so it handles every back press while registered.
     */
    override fun handleOnBackPressed() {
        if (fragment.binding!!.onboardingViewPager.currentItem == 0) {
            /**
             * Variant "C" keeps the activity open.
             */
            val optInType = FeatureFlags.instance.getOnboardingVariant()
            // On the first page of variant "C" the press is consumed and nothing happens.
            if (optInType == "C") return
            /**
             * Otherwise close the activity.
             */
            else {
                fragment.requireActivity().finish()
            }
        }
        /**
         * If not on first page, go back.
         */
        else fragment.binding!!.onboardingViewPager.goToPreviousPage()
    }
}
