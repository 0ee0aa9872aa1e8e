/*
 * A single Consumer shared by several screens, used as an end callback that runs one action per
 * kind against a stored target. Only kind 3 reads the accepted value, taking it as the Item handed
 * to the hidden-stores confirmation; every other kind ignores it.
 */
package app.ui.fade;

import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.trivia.TriviaActivity;
import com.app.tgtg.customview.LocationpickerOverlayGoogle;
import com.app.tgtg.customview.LocationpickerOverlayHuawei;
import com.app.tgtg.model.remote.item.response.Item;

import app.hiddenstores.RemoveHiddenStoreListener;
import app.popup.ConfirmPopupBuilder;
import app.sharing.SharingActivity;

/**
 * Shared end callback; kind fixes the action and the type target must have, from BrowseMapFragment
 * at 0 to LocationpickerOverlayHuawei at 7, otherwise it is invoked as a Function0.
 */
public final class AnimationEndHandler implements androidx.core.util.Consumer {

    public final int kind;
    public final Object target;

    /**
     * A mismatch between kind and the class of target shows up as a ClassCastException only when
     * accept runs, not here.
     */
    public AnimationEndHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                ((BrowseMapFragment) target).completeBackPress();
            break;
            case 1:
                ((OrderActivity) target).animationsFinished = true;
            break;
            case 2: {
                // Starts the sharing text fully transparent, makes it visible and fades it to
                // opaque over 300 ms; the presenter is told at once, not when the fade finishes.
                SharingActivity activity = (SharingActivity) target;
                ((TextView) activity.findViewById(R.id.sharingText)).setAlpha(0.0F);
                ((TextView) activity.findViewById(R.id.sharingText)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.sharingText)).animate().alpha(1.0F).setDuration(300L);
                activity.presenter.onSharingTextShown();
                break;
            }
            case 3: {
                HiddenStoresActivity activity = (HiddenStoresActivity) target;
                Item item = (Item) obj;
                // Nothing happens to the item until the user confirms: the
                // RemoveHiddenStoreListener bound to this activity and item runs only from the
                // positive button, and no negative action is set.
                ConfirmPopupBuilder popup = new ConfirmPopupBuilder(activity);
                popup.setDescription(R.string.hidden_stores_remove_popup);
                popup.setPositiveText(R.string.hidden_stores_remove_popup_yes);
                popup.setPositiveBackground(R.drawable.button_primary_warning_bg_states);
                popup.setPositiveAction(new RemoveHiddenStoreListener(activity, item));
                popup.setNegativeText(R.string.hidden_stores_remove_popup_no);
                popup.show();
                break;
            }
            case 4: {
                TriviaActivity activity = (TriviaActivity) target;
                ((TextView) activity.findViewById(R.id.answerBtn)).setVisibility(View.INVISIBLE);
                break;
            }
            case 5:
                ((View) target).setBackgroundResource(R.drawable.ic_heart_white_active);
            break;
            case 6: {
                LocationpickerOverlayGoogle overlay = (LocationpickerOverlayGoogle) target;
                overlay.tooltipArrowOffset = 0.0F;
                overlay.tooltipArrowShown = true;
                break;
            }
            case 7:
                ((LocationpickerOverlayHuawei) target).setChangingDistance(false);
            break;
            default:
                // Every kind outside 0 to 7, negative values included, reaches this branch, so the
                // target must then be a Function0.
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) target;
                action.invoke();
            break;
        }
    }
}
