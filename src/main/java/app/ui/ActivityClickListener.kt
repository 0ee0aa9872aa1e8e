/*
 * Routes clicks from unrelated screens through one listener: the constructor's action number picks
 * a branch, and target is cast to the type that branch expects, so a mismatched pair fails with a
 * ClassCastException on the first click. Branches close or go back on a screen, pass the clicked
 * view to an activity callback, start another activity, or finish a sharing or consent flow. Any
 * action other than 0 to 7, negative values included, falls through to the tracking consent detail
 * branch.
 */
package app.ui

import android.content.Intent
import android.view.View
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.cookies.CookiesDialogFragment
import app.discover2.RecommendationPreferencesView
import app.items.ItemSelectionView
import app.support.dpToPx
import com.app.tgtg.R
import app.base.BaseActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.recommendation.RecommendationSelectorCollectionTimeView
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentDetailActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Click listener shared by several screens; [action] selects what is done with [target].
 */
class ActivityClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            /**
             * Onboarding: leave the tracking explanation.
             */
            0 -> {
                val fragment = target as OnboardingFragment
                fragment.eventTrackingManager.trackEvent(AnalyticsEvent.ACTION_TRACKING_HOW_WORKS_BACK, "Source", "Onboarding")
                // Finishes the activity hosting the fragment, after the back event has been
                // tracked with source Onboarding.
                fragment.requireActivity().finish()
            }
            /**
             * Item view: share the item link.
             */
            1 -> {
                val activity = target as ItemViewActivity
                val item = activity.viewModel.item.value
                // Until the view model has an item, the click does nothing and no share event is
                // tracked.
                if (item != null) {
                    val model = activity.viewModel
                    val event = AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED
                    model.analytics.track(event)
                    48.dpToPx()
                    10.dpToPx()
                    // The shared text is a fixed prefix, then the item id, then a trailing slash.
                    val sharingUrl = "https://share.app.example/item/" + item.information.itemId + "/"
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, sharingUrl)
                    activity.startActivity(Intent.createChooser(intent, ""))
                }
            }
            /**
             * Onboarding recommendation.
             */
            2 -> {
                val activity = target as RecommendationActivity
                // The clicked view is cast to the collection time view, so this branch only works
                // when the listener is set on such a view; a null view fails the cast.
                activity.onCollectionTimeSelected(v as RecommendationSelectorCollectionTimeView)
            }
            3 -> {
                val view = target as RecommendationPreferencesView
                // findActivity unwraps the view's context until it reaches the activity, since a
                // Hilt fragment context is a wrapper rather than the activity itself.
                val activity = FragmentComponentManager.findActivity(view.context) as BaseActivity
                val intent = Intent(activity, RecommendationActivity::class.java)
                intent.putExtra("IS_FROM_DISCOVER", true)
                // The result comes back to the activity under request code 656, and the extra
                // marks the launch as coming from discover.
                activity.startActivityForResult(intent, 656)
                // Called right after the launch so the slide animations apply to that transition.
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }
            4 -> (target as PaymentDetailActivity).onBackPressed()
            5 -> {
                val view = target as ItemSelectionView
                // Hands the view's own item to its selection consumer.
                view.onItemSelected.accept(view.item)
            }
            6 -> (target as NotificationSettingsActivity).onBackPressed()
            /**
             * Tracking consent: accept everything.
             */
            7 -> {
                val dialog = target as CookiesDialogFragment
                dialog.consentManager.optInAll()
                // Changes are applied only when the manager reports pending ones after optInAll;
                // consent is saved either way.
                if (dialog.consentManager.hasPendingChanges()) {
                    dialog.consentManager.applyChanges()
                }
                dialog.saveConsent()
                // Goes through the shared Analytics instance rather than a manager held by the
                // dialog.
                Analytics.instance.trackEvent(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Everything")
                // onAccepted always runs, onClosed only when set, and both run before dismiss is
                // requested.
                dialog.onAccepted.invoke()
                dialog.onClosed?.invoke()
                dialog.dismiss()
            }
            else -> (target as TrackingConsentDetailActivity).onBackPressed()
        }
    }
}
