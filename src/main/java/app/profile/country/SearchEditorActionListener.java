/*
 * Saves the country choice through the view's presenter when the search field gets a released
 * enter key or its done action.
 */
package app.profile.country;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final EditDataView editDataView;

    public SearchEditorActionListener(EditDataView editDataView) {
        this.editDataView = editDataView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        EditDataView editDataView = this.editDataView;
        Intrinsics.checkNotNullParameter(editDataView, "this$0");
        // enter key released (action 1, key code 66) or the keyboard's "done" action (6)
        if (event != null && event.getAction() == 1 && event.getKeyCode() == 66 || actionId == 6) {
            EditCountryPresenterContract presenter = editDataView.presenter;
            Intrinsics.checkNotNull(presenter);
            presenter.onSaveClicked();
        }
        // The event is reported as handled in every case, including those that do not save.
        return true;
    }
}
