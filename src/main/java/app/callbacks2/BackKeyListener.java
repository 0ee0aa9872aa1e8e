/*
 * Handles key events on the payment sheet dialog so that the Back key closes the sheet through the
 * fragment and the event is consumed.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final AdyenPaymentFragment fragment;

    public BackKeyListener(AdyenPaymentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        AdyenPaymentFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        boolean consume = false;
        // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK, so the press passes through
        // unconsumed and only the next, non-down Back event dismisses.
        if (event.getAction() != 0 && keyCode == 4) {
            fragment.dismissSheet(false);
            consume = true;
        }
        return consume;
    }
}
