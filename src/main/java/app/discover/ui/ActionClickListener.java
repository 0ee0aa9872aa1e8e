/*
 * One click listener class serves three unrelated buttons, chosen by the action code passed at
 * construction. The first and second fields carry whatever that case needs and are cast only at
 * click time, so mismatched arguments fail with ClassCastException on the click, not when the
 * listener is built. Action 0 dismisses a dialog and opens the app's system settings page. Action
 * 1 copies a checkbox state into the view model. Any other value hands off to
 * TextAnnouncementCardView.b.
 */
package app.discover.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.activities.main.fragments.FragmentMyStore;
import com.appboy.models.cards.TextAnnouncementCard;
import com.appboy.ui.widget.TextAnnouncementCardView;

import app.cookies.CookiesDialogFragment;
import app.databinding.CookiesDialogFragmentBinding;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object first, second;

    public ActionClickListener(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
        case 0:
        FragmentMyStore this_$i$a_2 = (FragmentMyStore) this.first;
        Dialog $dialog = (AlertDialog) this.second;
        // Throws NullPointerException before the dialog is touched if no fragment was given.
        Objects.requireNonNull(this_$i$a_2);
        $dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + this_$i$a_2.getActivity().getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(268435456);
        this_$i$a_2.startActivity(intent);
            break;
        case 1:
            CookiesDialogFragment this_$i$a_4 = (CookiesDialogFragment) this.first;
            CookiesDialogFragmentBinding $this_with = (CookiesDialogFragmentBinding) this.second;
            this_$i$a_4.getViewModel().setChecked($this_with.getCheckBox().isChecked());
            break;
        default:
            TextAnnouncementCardView this_$i$a_5 = (TextAnnouncementCardView) this.first;
            TextAnnouncementCard $card = (TextAnnouncementCard) this.second;
            TextAnnouncementCardView.b(this_$i$a_5,$card,it);
    }
}
}
