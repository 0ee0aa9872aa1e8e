package app.privacy.email;

import al.Unit;

import android.widget.PopupWindow;

import app.popup.ConfirmPopupBuilder;
import app.support.ViewUtilsKt;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity;

import ll.Function0;

/**
 * Kind 0 expects a PrivacyActionActivity as owner; any other kind expects a ConfirmPopupBuilder.
 */
public final class PrivacyDismissListener implements PopupWindow.OnDismissListener {

    public final int kind;
    public final Object owner;

    public PrivacyDismissListener(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0: {
                PrivacyActionActivity activity = (PrivacyActionActivity) this.owner;
                ViewUtilsKt.resetAfterPopup(activity);
                return;
            }
            default: {
                ConfirmPopupBuilder popup = (ConfirmPopupBuilder) this.owner;
                // Exactly one callback runs per dismissal, chosen by the confirmed flag. A missing
                // callback is ignored.
                if (popup.confirmed) {
                    Function0<Unit> onConfirm = popup.onConfirm;
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                } else {
                    Function0<Unit> onCancel = popup.onCancel;
                    if (onCancel != null) {
                        onCancel.invoke();
                    }
                }
                return;
            }
        }
    }
}
