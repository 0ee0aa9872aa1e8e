/*
 * Handles a click on one button of an alert dialog raised by the location picker. It tells the
 * picker's presenter whether the user confirmed or declined, according to positive, and then
 * closes the dialog.
 */
package app.locationpicker;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final boolean positive;
    public final LocationPickerView owner;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        if (positive) {
            owner.presenter.onDialogConfirmed();
        } else {
            owner.presenter.onDialogDeclined();
        }
        // The dialog is dismissed for both buttons, and only after the presenter has been told
        // which one was pressed.
        dialog.dismiss();
    }

    public DialogButtonListener(boolean positive, LocationPickerView owner, androidx.appcompat.app.AlertDialog dialog) {
        this.positive = positive;
        this.owner = owner;
        this.dialog = dialog;
    }
}
