package a5;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.tgtg.activities.postpurchase.email.EmailPromptView;

/** The keyboard's "done" on the email field sends, like the send button. */
public final class EmailPromptEditorActionListener implements TextView.OnEditorActionListener {
    private final EmailPromptView view;

    public EmailPromptEditorActionListener(EmailPromptView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if ((actionId == EditorInfo.IME_ACTION_DONE || enter) && view.presenter != null) {
            view.presenter.onSubmit();
            return true;
        }
        return false;
    }
}
