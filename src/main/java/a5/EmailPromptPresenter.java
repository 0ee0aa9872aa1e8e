package a5;

/** The email prompt shown after a purchase to a user without an email address. */
public interface EmailPromptPresenter {
    /** Fills the prompt. */
    void start();

    /** The send button: the entered email is checked, saved and the receipt sent to it. */
    void onSubmit();

    /** The skip button: the prompt is left without an email. */
    void submit();
}
