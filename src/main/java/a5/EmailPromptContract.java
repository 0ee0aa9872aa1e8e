package a5;

import androidx.annotation.StringRes;

/** What the email prompt's presenter sets and reads on its view. */
public interface EmailPromptContract {
    void setHint(@StringRes int hintStringId);

    void setTitle(@StringRes int titleStringId);

    void setSkipBtnText(@StringRes int skipBtnStringId);

    String getEnteredEmail();

    void setPresenter(EmailPromptPresenter presenter);
}
