/*
 * A full-screen opt-in layout that a presenter fills through the OptInContract setters: header,
 * description, image, Lottie animation and the texts of its two buttons. The constructor inflates
 * and binds the template and routes each button's clicks to a consumer for this view. It also sets
 * the bottom padding from the offsets a BaseActivity emits. The animation plays when the view is
 * attached to a window.
 */
package com.app.tgtg.activities.optin;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.ixnelor.ViewActionConsumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.tgtg.R;

import app.locationpicker.ViewEventConsumer;

import app.base.BaseActivity;

import v4.OptInAnimationListener;
import v4.OptInContract;
import v4.OptInPresenter;

import app.clicks.ClickListenerWrapper;

public class OptInView extends CoordinatorLayout implements OptInContract {
    @BindView(R.id.btnNegative)
    public Button btnNegative;
    @BindView(R.id.btnPositive)
    public Button btnPositive;
    @BindView(R.id.screenImage)
    public ImageView screenImage;
    @BindView(R.id.animation)
    public LottieAnimationView animation;
    @BindView(R.id.header)
    public TextView header;
    @BindView(R.id.description)
    public TextView description;

    public final Context context;

    public OptInPresenter presenter;

    public OptInView(Context context) {

        // The attribute set is null, so this view is built only from code.
        super(context, null);
        this.context = context;
        inflate(context, R.layout.opt_in_template, this);
        ButterKnife.bind(this, this);
        btnPositive.setOnClickListener(new ClickListenerWrapper(new ViewActionConsumer(this, 7)));
        btnNegative.setOnClickListener(new ClickListenerWrapper(new ViewEventConsumer(this, 4)));

        // The context must be a BaseActivity, otherwise this cast throws ClassCastException. The
        // activity keeps the subscription's disposable.
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.addDisposable(
                baseActivity.getMarginEmmitter().subscribe(offset ->
                        // The buttons stay above the system navigation bar.
                        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), offset.getY()))
        );
    }

    @Override
    public void setPresenter(OptInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // playAnimation runs on every attach, so the animation starts again each time the view is
        // re-attached.
        if (animation != null) {
            animation.playAnimation();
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
        screenImage.setImageDrawable(ContextCompat.getDrawable(context, drawableResId));
    }

    @Override
    public void setAnimation(String animationUrl) {
        // Despite the parameter's name, the composition is read from the app's assets under that
        // name. OptInAnimationListener handles the result once loading finishes, not during this
        // call.
        LottieCompositionFactory.fromAsset(getContext(), animationUrl)
                .addListener(new OptInAnimationListener(this));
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
