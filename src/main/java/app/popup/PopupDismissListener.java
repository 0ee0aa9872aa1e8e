package app.popup;

import android.view.View;
import android.widget.PopupWindow;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the builder's negative-button action, if any, then dismisses the popup. The clicked view
 * passed in is not used.
 */
public final class PopupDismissListener implements Consumer<View> {
    public final ConfirmPopupBuilder owner;
    public final PopupWindow popupWindow;

    @Override
    public final void accept(View obj) {
        ConfirmPopupBuilder builder = owner;
        PopupWindow popupWindow = this.popupWindow;
        Intrinsics.checkNotNullParameter(builder, "this$0");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        Function0<Unit> action = builder.negativeAction;
        if (action != null) {
            action.invoke();
        }
        // Dismissal always happens after the action, whether or not negativeAction is set.
        popupWindow.dismiss();
    }

    public PopupDismissListener(ConfirmPopupBuilder popupDialogBuilder, PopupWindow popupWindow) {
        this.owner = popupDialogBuilder;
        this.popupWindow = popupWindow;
    }
}
