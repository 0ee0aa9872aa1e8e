package app.discover.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.model.remote.UserItemPreferences;

import fade.FadeFragment;
import optin.PushAlertPositiveAction;
import app.popup.ConfirmPopupBuilder;

/**
 * kind selects both the owner's type and the reaction. An owner that doesn't match its kind makes
 * the cast throw.
 */
public final class ChangeObserver implements Observer {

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
                h7.y_2.B(requireActivity);
                break;
            case 1:
                FadeFragment fragment = (FadeFragment) this.owner;
                // A null value fails when unboxed. Showing needs all three conditions; anything
                // else, including false, hides.
                if (((Boolean) it) && fragment.isVisible() && fragment.mode == 1) {
                    fragment.getFadeController().show(fragment.target);
                } else {
                    fragment.getFadeController().hide();
                }
                break;
            case 2:
                OptInActivity activity = (OptInActivity) this.owner;
                // On true the activity stays open behind the alert. On false it closes with a
                // slide-down exit.
                if ((Boolean) it) {
                    ConfirmPopupBuilder builder = new ConfirmPopupBuilder(activity);
                    builder.setTitle(R.string.order_card_push_alert_title);
                    builder.setDescription(R.string.order_card_push_alert_description);
                    builder.setPositiveText(R.string.order_card_push_alert_positive_btn);
                    builder.setPositiveAction(new PushAlertPositiveAction(activity));
                    builder.setNegativeText(R.string.order_card_push_alert_negative_btn);
                    builder.allCaps = false;
                    builder.show();
                    return;
                }
                activity.finish();
                // This runs after finish so the exit transition replaces the default one.
                activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
                return;
            default:
                // Every kind other than 0, 1 and 2 lands here.
                RecommendationActivity this_$i$a_2 = (RecommendationActivity) this.owner;
                this_$i$a_2.applyFilter((UserItemPreferences) it);
        }
    }
}
