/*
 * Handles key events on an EmbeddedCheckoutFragment's checkout dialog and reacts only to the back
 * key. It hides the loading popup, then either restarts checkout from a later step or dismisses
 * the sheet.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;

import app.popup.LoadingPopup;
import kotlin.jvm.internal.Intrinsics;

public final class CheckoutKeyListener implements DialogInterface.OnKeyListener {
    public final EmbeddedCheckoutFragment fragment;

    public CheckoutKeyListener(EmbeddedCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        EmbeddedCheckoutFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Action 0 is ACTION_DOWN and keyCode 4 is KEYCODE_BACK; skipping the down event means one
        // press triggers one step back, not two.
        int action = keyEvent.getAction();
        boolean handled = true;
        // back key released: go one step back or close the sheet
        if (action != 0 && keyCode == 4) {
            LoadingPopup loadingPopup = fragment.loader;
            if (loadingPopup != null) {
                loadingPopup.hide();
            }
            // Above step 1, both payment buttons are enabled again before restartCheckout; at step
            // 1 or below the dialog is dismissed instead.
            if (fragment.currentStep > 1) {
                fragment.setBuyEnabled(true);
                fragment.setOtherPaymentEnabled(true);
                fragment.restartCheckout(false);
            } else {
                fragment.dismiss();
            }
        } else {
            handled = false;
        }
        // Returning false leaves every other key to the dialog's default handling.
        return handled;
    }
}
