package v4;

/**
 * Runs one prompt screen (an opt-in such as the phone-number prompt): it fills the view, then
 * reacts to the two buttons.
 */
public abstract class OptInPresenter {
    public final OptInContract view;

    public OptInPresenter(OptInContract view) {
        this.view = view;
        view.setPresenter(this);
    }

    /** Fills the prompt's texts and art. */
    public abstract void showDrareFen();

    /** The user declined. */
    public abstract void onSkip();

    /** The user took up the offer. */
    public abstract void onAccept();

    /** The positive button: the offer is taken up. */
    public void start() {
        onAccept();
    }
}
