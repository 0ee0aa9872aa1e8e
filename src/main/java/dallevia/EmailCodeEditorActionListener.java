/*
 * Submits the typed verification code when the keyboard's done action fires on the email-code
 * screen. It shows the activity's loading view, then passes the input's text to the access view
 * model. It returns true only for that action, so the system still handles all other editor
 * actions itself.
 */
package dallevia;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.tgtg.R;
import com.app.tgtg.activities.access.EmailCodeAccessActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.internal.Intrinsics;

public final class EmailCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final EmailCodeAccessActivity activity;
    public final TextInputEditText codeInput;

    public EmailCodeEditorActionListener(EmailCodeAccessActivity activity, TextInputEditText codeInput) {
        this.activity = activity;
        this.codeInput = codeInput;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        EmailCodeAccessActivity emailCodeAccessActivity = this.activity;
        AppCompatEditText input = this.codeInput;
        Intrinsics.checkNotNullParameter(emailCodeAccessActivity, "this$0");
        boolean handled = false;
        // 6 is EditorInfo.IME_ACTION_DONE. Enter keys that arrive with a different action id are
        // not treated as submit.
        if (actionId == 6) {
            ((TGTGLoadingView) emailCodeAccessActivity.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
            // String.valueOf turns a null Editable into the text "null" rather than throwing, so
            // the view model can receive that string.
            emailCodeAccessActivity.getAccessViewModel().submitVerificationCode(String.valueOf(input.getText()));
            handled = true;
        }
        return handled;
    }
}
