/*
 * Checks the email typed into the privacy popup. When it is valid, it sends the data request and
 * closes the popup; otherwise it shows the validation message.
 */
package app.privacy.email;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

public final class EmailInputConsumer implements Consumer {
    public final PrivacyActionActivity activity;
    public final EditText emailInput;
    public final Function emailMatcher;
    public final TextView errorView;
    public final PopupWindow popupWindow;

    public EmailInputConsumer(PrivacyActionActivity privacyActionActivity, EditText editText, Function emailMatcher, TextView textView, PopupWindow popupWindow) {
        this.activity = privacyActionActivity;
        this.emailInput = editText;
        this.emailMatcher = emailMatcher;
        this.errorView = textView;
        this.popupWindow = popupWindow;
    }

    /**
     * The argument is ignored; the text is read directly from the input field.
     */
    @Override
    public final void accept(Object obj) {
        // The text is stored in the view model before validation, so it is kept even when
        // rejected.
        this.activity.getViewModel().email = this.emailInput.getText().toString();
        // The matcher returns -1 for a valid address and otherwise a string resource id for the
        // error, as SharedCallbacks.EMAIL_VALIDATOR does.
        Integer errorMsg = (Integer) this.emailMatcher.apply(this.activity.getViewModel().email);
        if (errorMsg == null || errorMsg.intValue() != -1) {
            this.errorView.setText(errorMsg.intValue());
            this.errorView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the error text but keeps its space in the layout.
            this.errorView.setVisibility(View.INVISIBLE);
            new SendDataClickHandler(this.activity).invoke();
            this.popupWindow.dismiss();
        }
    }
}
