package app.ui

import androidx.viewpager2.widget.ViewPager2
import features.FeatureFlags
import app.support.setVisible

/**
 * On page changed, this will show or hide ui
 * elements based on current page.
 */
class OnboardingPageCallback(private val fragment: OnboardingFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Page 3 changes only skip and Got it; the back button and arrow keep the state page 2
        // gave them.
        when (position) {
            /**
             * First page.
             */
            0 -> {
                val optInType = FeatureFlags.instance.getOnboardingVariant()
                if (optInType == "C") {
                    /**
                     * Hide back arrow for variant "C".
                     */
                    fragment.binding!!.ivBackArrow.setVisible(false)
                } else {
                    /**
                     * Show and fade in the back arrow.
                     */
                    fragment.binding!!.ivBackArrow.setVisible(true)
                    fragment.fadeIn(fragment.binding!!.ivBackArrow)
                }
                /**
                 * Hide back button.
                 */
                fragment.binding!!.btnBack.setVisible(false)
                /**
                 * Fade in the back button again when page 1 is reached.
                 */
                fragment.isEnabled = true
            }
            /**
             * Last page.
             */
            3 -> {
                /**
                 * Hide skip button when on last page.
                 */
                fragment.binding!!.btnSkip.setVisible(false)
                /**
                 * Show got it button when on last page.
                 */
                fragment.binding!!.btnGotIt.setVisible(true)
                /**
                 * Fade in got it button when on last page.
                 */
                fragment.fadeIn(fragment.binding!!.btnGotIt)
            }
            /**
             * All other pages.
             */
            else -> {
                // Middle pages hide the arrow and Got it and show skip and back.
                fragment.binding!!.ivBackArrow.setVisible(false)
                fragment.binding!!.btnSkip.setVisible(true)
                fragment.binding!!.btnBack.setVisible(true)
                fragment.binding!!.btnGotIt.setVisible(false)
                /**
                 * Fade in back button once after leaving the first page.
                 */
                if (position == 1) {
                    // isEnabled is set true on page 0 and false here, so the back button fades in
                    // once per arrival from page 0; going 1→2→1 does not fade it again.
                    if (fragment.isEnabled) {
                        fragment.fadeIn(fragment.binding!!.btnBack)
                        fragment.isEnabled = false
                    }
                }
            }
        }
    }
}
