/*
 * One click listener in which type picks both the action and the class the target is cast to: 0
 * handles sign-up from LandingFragment, 1 calls MainView, 2 declines tracking consent in
 * TrackingConsentActivity, and any other value runs OrderListView's back action. A target of the
 * wrong class fails with ClassCastException only when the click happens.
 */
package app.landing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.tgtg.R;
import com.app.tgtg.activities.access.SignUpOptionsActivity;
import com.app.tgtg.activities.access.onboarding.OnboardingActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView;

import app.gateway.local.AppConfig;
import app.tracking.Analytics;
import app.tracking.AnalyticsEvent;
import app.cookies.CookiesDialogFragment;
import features.FeatureFlags;
import app.main.push.MainView;
import app.storage.PreferencesStore;

public final class ViewClickHandler implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ViewClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                LandingFragment fragment = (LandingFragment) target;
                // When the stored app settings already hold a trackingSettings entry, the click
                // tracks Sign_Up and navigates; otherwise the cookies dialog is shown and its
                // callbacks decide what happens next.
                if (PreferencesStore.INSTANCE.getAppsettings().contains("trackingSettings")) {
                    fragment.getEventTrackingManager().trackEvent(AnalyticsEvent.ACTION_TRACKING_LANDING_BUTTONS, "Type", "Sign_Up");
                    Activity activity = fragment.requireActivity();
                    // Variant B opens onboarding and returns; A and C both fall through to the
                    // sign-up options screen; any other variant returns after tracking, without
                    // navigating.
                    switch (FeatureFlags.getOnboardingVariant()) {
                        case "A":
                            break;
                        case "B":
                            activity.startActivity(new Intent(activity, OnboardingActivity.class));
                            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left);
                            return;
                        case "C":
                            break;
                        default:
                            return;
                    }
                    activity.startActivity(new Intent(activity, SignUpOptionsActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left);
                } else {
                    FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                    // Always TRUE, so IS_FROM_APP_START is always written as true, while the
                    // deep-link and logged-in flags are put into the bundle only when they are not
                    // null.
                    Boolean isFromAppStart = Boolean.TRUE;
                    Boolean isFromDeeplink = fragment.getFromDeepLink();
                    Boolean isLoggedIn = AppConfig.instance.isLoggedIn();
                    OnboardingRouteAction closeCallback = new OnboardingRouteAction(fragment);
                    SignUpLandingAction resultCallback = new SignUpLandingAction(fragment);
                    Bundle bundle = new Bundle();
                    if (isFromAppStart != null) {
                        bundle.putBoolean("IS_FROM_APP_START", true);
                    }
                    if (isFromDeeplink != null) {
                        bundle.putBoolean("IS_FROM_DEEPLINK", isFromDeeplink);
                    }
                    if (isLoggedIn != null) {
                        bundle.putBoolean("IS_LOGGED_IN", isLoggedIn);
                    }
                    // SignUpLandingAction is passed first and OnboardingRouteAction second; both
                    // hold this fragment.
                    CookiesDialogFragment dialog = new CookiesDialogFragment(resultCallback, closeCallback);
                    dialog.setArguments(bundle);
                    dialog.show(parentFragmentManager, "Cookies Fragment");
                }
                break;
            }
            case 1:
                ((MainView) target).handleClick();
            break;
            case 2: {
                TrackingConsentActivity activity = (TrackingConsentActivity) target;
                // The view model is set to not opted in and dismissed before saveConsent and
                // applyConsent are called, and syncConsent runs only when shouldSyncConsent
                // returns true.
                activity.getViewModel().setOptedIn(false);
                activity.getViewModel().setDismissed(true);
                activity.getViewModel().saveConsent();
                activity.getViewModel().applyConsent();
                if (activity.getViewModel().shouldSyncConsent()) {
                    activity.getViewModel().syncConsent();
                }
                // After the view model steps, the activity is notified, the Opt_In event is
                // tracked as Dismissed, and the screen is closed last.
                activity.onConsentChanged();
                Analytics.instance.trackEvent(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Dismissed");
                activity.closeScreen();
                break;
            }
            default:
                ((OrderListView) target).onBackPressed();
            break;
        }
    }
}
