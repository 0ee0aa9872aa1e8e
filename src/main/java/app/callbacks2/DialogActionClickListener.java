/*
 * Routes taps from many unrelated screens through one listener: actionId picks the branch and
 * target is cast to the type that branch expects, so a target of any other type fails with
 * ClassCastException. Most branches close or go back from a dialog, popup, banner or activity.
 * Branch 0 sets the checkout donation selection to 2, branch 6 records a declined tracking
 * consent, branch 7 opens the technically necessary consent category, and the default branch
 * dismisses a share sheet before running its feed share action.
 */
package app.callbacks2;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import app.tracking.Analytics;
import app.tracking.AnalyticsEvent;
import app.cookies.CookiesDialogFragment;
import app.locationpicker.LocationPickerView;
import app.main.push.MainView;
import app.popup.ShareSheetDialog;
import app.privacy.trackingconsent.TrackingConsentDescriptions;

import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentDescription;
import com.app.tgtg.activities.webview.WebViewActivity;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Set together with target at construction, and the two must match; for example, 4 requires a
     * PopupWindow.
     */
    public final int actionId;
    public final Object target;

    public DialogActionClickListener(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.actionId) {
            case 0: {
                EmbeddedCheckoutFragment embeddedCheckoutFragment = (EmbeddedCheckoutFragment) this.target;
                embeddedCheckoutFragment.setDonationSelection(2);
                return;
            }
            case 1: {
                LocationPickerView locationPickerSheet = (LocationPickerView) this.target;
                ((android.app.Activity) locationPickerSheet.getContext()).onBackPressed();
                return;
            }
            case 2: {
                Dialog dialog = (androidx.appcompat.app.AlertDialog) this.target;
                dialog.dismiss();
                return;
            }
            case 3: {
                MainView mainView = (MainView) this.target;
                mainView.hideAlertBanner(true);
                return;
            }
            case 4: {
                PopupWindow popupWindow = (PopupWindow) this.target;
                popupWindow.dismiss();
                return;
            }
            case 5: {
                PrivacyActionActivity privacyActionActivity = (PrivacyActionActivity) this.target;
                privacyActionActivity.onBackPressed();
                return;
            }
            case 6: {
                CookiesDialogFragment cookiesDialogFragment = (CookiesDialogFragment) this.target;
                // Declining tracking: consent is marked as answered with tracking disallowed, then
                // stored and applied, and tracking that is already running is stopped.
                cookiesDialogFragment.getTrackingSettings().setTrackingAllowed(false);
                cookiesDialogFragment.getTrackingSettings().setConsentAnswered(true);
                cookiesDialogFragment.getTrackingSettings().persist();
                cookiesDialogFragment.getTrackingSettings().applyConsent();
                if (cookiesDialogFragment.getTrackingSettings().isTrackingStarted()) {
                    cookiesDialogFragment.getTrackingSettings().stopTracking();
                }
                // The fragment is told about the new consent and the dismissal is logged before
                // onClosed runs and the dialog closes.
                cookiesDialogFragment.onConsentUpdated();
                Analytics.instance.trackEvent(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Dismissed");
                cookiesDialogFragment.onClosed.invoke();
                cookiesDialogFragment.dismiss();
                return;
            }
            case 7: {
                TrackingConsentActivity trackingConsentActivity = (TrackingConsentActivity) this.target;
                // Opens the detail view for the technically necessary category with its header,
                // its description text, its two descriptions and the key BASIC_DATA_COLLECTION.
                trackingConsentActivity.openCategoryDetails(new TrackingConsentCategory(R.string.privacy_tracking_consent_technically_necessary_header, R.string.privacy_tracking_consent_technically_necessary_detail_description, kotlin.collections.CollectionsKt.listOf(new TrackingConsentDescription[]{TrackingConsentDescriptions.INSTANCE.createTechnicallyNecessaryDescription1(), TrackingConsentDescriptions.INSTANCE.createTechnicallyNecessaryDescription2()}), "BASIC_DATA_COLLECTION"));
                return;
            }
            case 8: {
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                webViewActivity.onBackPressed();
                return;
            }
            default: {
                ShareSheetDialog shareSheetDialog = (ShareSheetDialog) this.target;
                // Dismissed before the share action runs, so the sheet is already gone when
                // onFeedShare starts.
                shareSheetDialog.dismiss();
                shareSheetDialog.onFeedShare.run();
                return;
            }
        }
    }
}
