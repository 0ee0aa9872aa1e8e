/*
 * Drives the phone number prompt. It fills the opt-in view with texts, an image and an animation,
 * logs a screen event, and reports skip or accept back to the main presenter.
 */
package app.drarefen;

import app.main.push.MainPresenter;
import app.tracking.Analytics;
import app.tracking.AnalyticsEvent;

import com.app.tgtg.R;

import java.util.ArrayList;

import v4.OptInContract;
import v4.OptInPresenter;

public class DrareFenPresenter extends OptInPresenter {
    /**
     * Must be a MainPresenter at runtime, because both callbacks cast it and would throw
     * ClassCastException otherwise.
     */
    public final DrareFenListener dialogState;

    public DrareFenPresenter(OptInContract phonePromtView, DrareFenListener phonePromtListener) {
        super(phonePromtView);
        this.dialogState = phonePromtListener;
    }

    @Override
    public void showDrareFen() {
        this.view.setHeader(R.string.phone_explanation_title);
        this.view.setDescription(R.string.phone_explanation_description);
        this.view.setPositiveBtnText(R.string.phone_explanation_positive_button);
        this.view.setNegativBtnText(R.string.phone_explanation_negative_button);
        this.view.setImage(R.drawable.sms_speech_bubble);
        this.view.setAnimation("message.json");
        // The screen event is tracked each time the prompt content is shown.
        Analytics.INSTANCE.trackEvent(AnalyticsEvent.SCREEN_PHONE_NUMBER);
    }

    @Override
    public void onSkip() {
        ((MainPresenter) this.dialogState).onPromptClosed(false);
    }

    /**
     * Removes the phone prompt from the pending list before reporting closure, so it is no longer
     * pending when onPromptClosed(true) runs; skipping leaves the list unchanged.
     */
    @Override
    public void onAccept() {
        ((ArrayList) ((MainPresenter) this.dialogState).pendingPrompts).remove("PHONE_PROMPT");
        ((MainPresenter) this.dialogState).onPromptClosed(true);
    }
}
