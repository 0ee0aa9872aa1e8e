/*
 * Connects an EmailPromptView to its inflated layout. The constructor looks up seven views by id
 * in source and assigns them to the target's fields, and unbind() nulls them again. Each cast must
 * match the view type in the layout or binding throws ClassCastException, while a missing id
 * simply leaves its field null.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

/** ButterKnife's view binding for EmailPromptView: sets its @BindView fields from post_purchase_email_prompt_view. */
public class EmailPromptView_ViewBinding implements Unbinder {
    private EmailPromptView target;

    @UiThread
    public EmailPromptView_ViewBinding(EmailPromptView target, View source) {
        this.target = target;
        target.btnNegative = (Button) source.findViewById(R.id.btnNegative);
        target.btnPositive = (AppCompatImageButton) source.findViewById(R.id.btnPositive);
        target.title = (TextView) source.findViewById(R.id.title);
        target.tfEmail = (TextInputEditText) source.findViewById(R.id.tfEmail);
        target.tvError = (TextView) source.findViewById(R.id.tvError);
        target.tvHint = (TextView) source.findViewById(R.id.tvHint);
        target.logo = (LottieAnimationView) source.findViewById(R.id.logo);
    }

    @Override
    public void unbind() {
        EmailPromptView target = this.target;
        // this.target is cleared on the next line, so only the first unbind() passes this check
        // and every later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnNegative = null;
        target.btnPositive = null;
        target.title = null;
        target.tfEmail = null;
        target.tvError = null;
        target.tvHint = null;
        target.logo = null;
    }
}
