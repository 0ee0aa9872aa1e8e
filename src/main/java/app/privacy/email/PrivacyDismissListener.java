/*
 * Reacts to a popup closing, chosen by kind. Kind 0 resets the privacy action screen. Any other
 * kind runs the confirm popup's positive or dismiss action, depending on whether it was confirmed.
 */
package app.privacy.email;

import kotlin.Unit;

import android.widget.PopupWindow;

import app.popup.ConfirmPopupBuilder;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity;

import kotlin.jvm.functions.Function0;

public final class PrivacyDismissListener implements PopupWindow.OnDismissListener {

    public final int kind;
    public final Object owner;

    /**
     * The owner must match the kind, because onDismiss casts it to the matching type.
     */
    public PrivacyDismissListener(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0: {
                PrivacyActionActivity activity = (PrivacyActionActivity) this.owner;
                activity.resetAfterPopup();
                return;
            }
            default: {
                ConfirmPopupBuilder popup = (ConfirmPopupBuilder) this.owner;
                // The confirmed flag is read only at dismissal time; either action is optional and
                // skipped when null.
                if (popup.confirmed) {
                    Function0<Unit> onConfirm = popup.positiveAction;
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                } else {
                    Function0<Unit> onCancel = popup.dismissAction;
                    if (onCancel != null) {
                        onCancel.invoke();
                    }
                }
                return;
            }
        }
    }
}
