package com.app.tgtg.activities.optin;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ixnelor.ViewActionConsumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

import app.locationpicker.ViewEventConsumer;

import app.base.BaseActivity;

import v4.OptInAnimationListener;
import v4.OptInContract;
import v4.OptInPresenter;

import z6.ClickListenerAdapter;

/**
 * Opt-in screen with a header, a description, an image or animation, and two buttons. The
 * presenter sets the texts and images through the contract methods.
 */
public class OptInView extends CoordinatorLayout implements OptInContract {
    @BindView
    public Button btnNegative;
    @BindView
    public Button btnPositive;
    @BindView
    public ImageView screenImage;
    @BindView
    public LottieAnimationView animation;
    @BindView
    public TextView header;
    @BindView
    public TextView description;

    public final Context context;

    public OptInPresenter presenter;

    public OptInView(Context context) {

        super(context, null);
        this.context = context;
        // The layout is inflated into this view before ButterKnife binds, so the @BindView fields
        // exist when listeners are attached below.
        inflate(context, R.layout.opt_in_template, this);
        ButterKnife.bind(this, this);
        btnPositive.setOnClickListener(new ClickListenerAdapter(new ViewActionConsumer(this, 7)));
        btnNegative.setOnClickListener(new ClickListenerAdapter(new ViewEventConsumer(this, 4)));

        // The context must be a BaseActivity. Any other context throws ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.addDisposable(
                baseActivity.getMarginEmitter().V(new com.adyen.checkout.card.e_2(this, 7))
        );
    }

    @Override
    public void setPresenter(OptInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The animation field is null-checked, so attaching works even when it is not bound.
        if (animation != null) {
            animation.f();
        }
    }

    @Override
    public void setHeader(@StringRes int textResId) {
        header.setText(context.getString(textResId));
    }

    @Override
    public void setDescription(@StringRes int textResId) {
        description.setText(context.getString(textResId));
    }

    @Override
    public void setImage(@DrawableRes int drawableResId) {
        // Resolves the drawable through the view's context, so resources follow the activity's
        // theme and configuration.
        screenImage.setImageDrawable(h0.a.c_2.b(context, drawableResId));
    }

    @Override
    public void setAnimation(String animationUrl) {
        w2.d_2.b(getContext(), animationUrl)
                .b(new OptInAnimationListener(this));
    }

    @Override
    public void setPositiveBtnText(@StringRes int resId) {
        btnPositive.setText(context.getString(resId));
    }

    @Override
    public void setNegativBtnText(@StringRes int resId) {
        btnNegative.setText(context.getString(resId));
    }
}
