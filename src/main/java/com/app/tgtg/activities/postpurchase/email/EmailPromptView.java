/*
 * The email prompt's view. It inflates and binds its layout, sends clicks, editor actions and text
 * changes of the email field to handlers for this view, and implements the setters and
 * getEnteredEmail that the presenter uses. When attached to a window it hides the title, buttons,
 * field and hint, then fades the title in over one second with an end callback attached.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.content.Context;
import android.text.Editable;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import a5.EmailPromptContract;
import a5.EmailPromptEditorActionListener;
import a5.EmailPromptPresenter;

import app.ixnelor.ViewActionConsumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.itemview.animations.MultiConsumer;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.handlers.CallbackDispatcher;
import app.ui.handlers.UiEventConsumer;

import app.support.AnimatorCallbacks;
import app.support.TextWatcherAdapter;

import app.clicks.ClickListenerWrapper;

public class EmailPromptView extends CoordinatorLayout implements EmailPromptContract {

    @BindView(R.id.btnNegative)
    public Button btnNegative;

    @BindView(R.id.btnPositive)
    public AppCompatImageButton btnPositive;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.tfEmail)
    public TextInputEditText tfEmail;

    @BindView(R.id.tvError)
    public TextView tvError;

    @BindView(R.id.tvHint)
    public TextView tvHint;

    @BindView(R.id.logo)
    public LottieAnimationView logo;

    public final Context context;

    public boolean textWatcherAdded = false;

    public EmailPromptPresenter presenter;

    public static final int DEFAULT_VALUE = 0;

    public EmailPromptView(Context context) {
        super(context, null);
        this.context = context;
        inflate(context, R.layout.post_purchase_email_prompt_view, this);
        ButterKnife.bind(this, this);
        // Each click builds a new MultiConsumer and passes it the clicked view.
        btnPositive.setOnClickListener(v -> new MultiConsumer(this, 4).accept(v));
        btnNegative.setOnClickListener(new ClickListenerWrapper(new ViewActionConsumer(this, 9)));
        tfEmail.setOnEditorActionListener(new EmailPromptEditorActionListener(this));

        // The flag is still false in a newly built instance, so the watcher is added exactly once
        // here and reaches the consumer on every edit.
        if (!textWatcherAdded) {
            textWatcherAdded = true;
            tfEmail.addTextChangedListener(new TextWatcherAdapter(new UiEventConsumer(this, 8)));
        }

    }

    @Override
    public void setHint(@StringRes int hintStringId) {
        tvHint.setText(context.getString(hintStringId));
    }

    @Override
    public void setTitle(@StringRes int titleStringId) {
        title.setText(context.getString(titleStringId));
    }

    @Override
    public void setSkipBtnText(@StringRes int skipBtnStringId) {
        btnNegative.setText(context.getString(skipBtnStringId));
    }


    @Override
    public String getEnteredEmail() {
        // getText can return null, so an empty string stands for no text. Text that is present is
        // returned untrimmed.
        Editable editable = tfEmail.getText();
        if (editable != null) {
            return editable.toString();
        } else {
            return "";
        }
    }

    @Override
    public void setPresenter(EmailPromptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        title.setAlpha(0.0f);
        btnPositive.setAlpha(0.0f);
        btnNegative.setAlpha(0.0f);
        // The email field starts at one-fifth of its width and invisible. The hint is also
        // invisible, and neither of them is animated in this method.
        tfEmail.setScaleX(0.2f);
        tfEmail.setAlpha(0.0f);
        tvHint.setAlpha(0.0f);
        AnimatorCallbacks animatorCallbacks = new AnimatorCallbacks();
        ViewPropertyAnimator animator = title.animate().alpha(1.0f).setDuration(1000L);
        // The end callback is set on the AnimatorCallbacks before it becomes the animator's
        // listener, so it is in place when the one-second fade finishes.
        animatorCallbacks.onEnd = new CallbackDispatcher(this, animatorCallbacks, 1);
        animator.setListener(animatorCallbacks)
                .start();
    }
}
