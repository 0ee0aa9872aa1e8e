package app.popup;

import android.view.View;
import android.widget.PopupWindow;

import app.functions.Invokable;
import app.result.UnitResult;
import app.support.Preconditions;
import app.util.ItemConsumer;

/**
 * Runs the builder's action callback, if any, then dismisses the popup. The clicked view passed in
 * is not used.
 */
public final class PopupDismissListener implements ItemConsumer {
    public final PopupDialogBuilder owner;
    public final PopupWindow popupWindow;

    @Override
    public final void accept(Object obj) {
        PopupDialogBuilder builder = owner;
        PopupWindow popupWindow = this.popupWindow;
        View it = (View) obj;
        Preconditions.checkNotNullParameter(builder, "this$0");
        Preconditions.checkNotNullParameter(popupWindow, "$popupWindow");
        Invokable<UnitResult> action = builder.onActionClick;
        if (action != null) {
            action.invoke();
        }
        // Dismissal always happens after the action, whether or not onActionClick is set.
        popupWindow.dismiss();
    }

    public PopupDismissListener(PopupDialogBuilder popupDialogBuilder, PopupWindow popupWindow) {
        this.owner = popupDialogBuilder;
        this.popupWindow = popupWindow;
    }
}
