/*
 * Opens the onboarding route chosen by the feature flag's onboarding variant. Variants "A" and "C"
 * go to the sign-up options screen and "B" goes to the onboarding screen, each with a
 * right-to-left slide. Any other value starts nothing.
 */
package app.landing

import android.content.Intent
import features.FeatureFlags
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.access.onboarding.OnboardingActivity

class OnboardingRouteAction(val fragment: LandingFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is no longer attached.
        val activity = fragment.requireActivity()
        when (FeatureFlags.getOnboardingVariant()) {
            "A", "C" -> {
                activity.startActivity(Intent(activity, SignUpOptionsActivity::class.java))
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }
            "B" -> {
                activity.startActivity(Intent(activity, OnboardingActivity::class.java))
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }
        }
    }
}
