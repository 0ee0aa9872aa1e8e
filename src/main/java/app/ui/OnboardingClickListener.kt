/*
 * Handles clicks for several screens through one listener, where action picks a branch and target
 * is cast to that branch's type. Branches advance the onboarding pager, dismiss a dialog or
 * prompt, pass a category click to the recommendation activity, close privacy screens, or show the
 * technically necessary consent category in the cookies dialog. Any action other than 0 to 5 is
 * treated as back on the tracking consent screen.
 */
package app.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.cookies.CookiesDialogFragment
import app.privacy.trackingconsent.TrackingConsentDescriptions
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.recommendation.RecommendationSelectorCategoryView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory

/**
 * Click listener shared by several screens; [action] selects what is done with [target].
 */
class OnboardingClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            /**
             * Onboarding: move to the next page if there is one.
             */
            0 -> {
                val fragment = target as OnboardingFragment
                val viewPager = fragment.binding!!.onboardingViewPager
                // Advances only while a next page exists: a null adapter counts as 0 pages, and
                // with 4 pages at index 3, nextItem 4 is not below 4, so nothing moves.
                val nextItem = viewPager.currentItem + 1
                val adapter = viewPager.adapter
                if (nextItem < (adapter?.itemCount ?: 0)) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
            }
            1 -> (target as AlertDialog).dismiss()
            /**
             * Phone number prompt view.
             */
            2 -> (target as PhonePromptView).listener.onDismiss()
            /**
             * Onboarding recommendation.
             */
            3 -> {
                val activity = target as RecommendationActivity
                // The clicked view must be a category view, or the cast fails.
                activity.onCategorySelected(v as RecommendationSelectorCategoryView)
            }
            /**
             * Profile section.
             */
            4 -> (target as PrivacyActionActivity).finish()
            5 -> {
                val dialog = target as CookiesDialogFragment
                // A new category with key BASIC_DATA_COLLECTION and two descriptions is built on
                // every click.
                dialog.showCategoryDetail(
                    TrackingConsentCategory(
                        key = "BASIC_DATA_COLLECTION",
                        title = R.string.privacy_tracking_consent_technically_necessary_header,
                        description = R.string.privacy_tracking_consent_technically_necessary_detail_description,
                        scope = listOf(
                            TrackingConsentDescriptions.createTechnicallyNecessaryDescription1(),
                            TrackingConsentDescriptions.createTechnicallyNecessaryDescription2()
                        )
                    )
                )
            }
            else -> (target as TrackingConsentActivity).onBackPressed()
        }
    }
}
