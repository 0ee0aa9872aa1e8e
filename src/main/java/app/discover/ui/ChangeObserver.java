/*
 * Observer whose reaction is picked by the kind given at construction; owner is cast to the type
 * that case expects. Kind 0 hides the keyboard for a DiscoverFragment. Kind 1 sets a
 * FadeFragment's listHidden flag. Kind 2 either shows a push-alert confirmation or closes an
 * OptInActivity. Any other kind passes the value to RecommendationActivity.applyFilter.
 */
package app.discover.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.model.remote.UserItemPreferences;

import app.ui.fade.FadeFragment;
import app.support.ViewUtilsKt;
import optin.PushAlertPositiveAction;
import app.popup.ConfirmPopupBuilder;

public final class ChangeObserver implements Observer<Object> {

    public final int kind;
    public final Object owner;

    public ChangeObserver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object it) {
        switch (kind) {
            case 0:
                DiscoverFragment f = (DiscoverFragment) this.owner;
                FragmentActivity requireActivity = f.requireActivity();
                ViewUtilsKt.hideKeyboard(requireActivity);
                break;
            case 1:
                FadeFragment fragment = (FadeFragment) this.owner;
                // A null value fails when unboxed. The list shows only for true while the fragment
                // is visible; anything else, including false, puts it away.
                if (((Boolean) it) && fragment.isVisible()) {
                    fragment.getViewModel().getListHidden().setValue(false);
                } else {
                    fragment.getViewModel().getListHidden().setValue(true);
                }
                break;
            case 2:
                OptInActivity activity = (OptInActivity) this.owner;
                // True shows the popup and returns with the activity still open. False skips the
                // popup and closes the screen. A null value throws here as well.
                if ((Boolean) it) {
                    ConfirmPopupBuilder builder = new ConfirmPopupBuilder(activity);
                    builder.setTitle(R.string.order_card_push_alert_title);
                    builder.setDescription(R.string.order_card_push_alert_description);
                    builder.setPositiveText(R.string.order_card_push_alert_positive_btn);
                    builder.setPositiveAction(new PushAlertPositiveAction(activity));
                    builder.setNegativeText(R.string.order_card_push_alert_negative_btn);
                    builder.setAllCaps(false);
                    builder.show();
                    return;
                }
                activity.finish();
                // Must follow finish(): the entering screen uses the stay animation while this one
                // slides down out of view.
                activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
                return;
            default:
                RecommendationActivity this_$i$a_2 = (RecommendationActivity) this.owner;
                // Any value that is not UserItemPreferences throws ClassCastException; null is
                // passed through to applyFilter.
                this_$i$a_2.applyFilter((UserItemPreferences) it);
        }
    }
}
