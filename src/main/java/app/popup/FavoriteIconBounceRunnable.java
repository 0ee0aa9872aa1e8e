/*
 * Bounces a view in two chained steps. The first animator runs from 1.0 to startScale over 250 ms
 * with an overshoot interpolator. The second runs from startScale back to 1.0 over 100 ms,
 * accelerating. Each step gets its own update listener on the view, an AnimatorCallbacks end
 * handler is attached to the set, and the whole bounce lasts 350 ms.
 */
package app.popup;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.discover.ui.AnimatorUpdateHandler;
import app.order.notification.FavoriteIconAnimatorListener;
import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;
import app.ui.fade.AnimationEndHandler;

public final class FavoriteIconBounceRunnable implements Runnable {
    /**
     * The peak value of the bounce, not its starting value. Both animators begin or end at 1.0.
     */
    public final float startScale;
    public final View view;

    public FavoriteIconBounceRunnable(float f, View view) {
        this.startScale = f;
        this.view = view;
    }

    @Override
    public final void run() {
        float f = this.startScale;
        View view = this.view;
        Intrinsics.checkNotNullParameter(view, "$view");
        // Example: with startScale 1.3, this animator overshoots past 1.3 and settles there, and
        // the next one returns from 1.3 to 1.0.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, f);
        ofFloat.setInterpolator(new OvershootInterpolator());
        ofFloat.setDuration(250L);
        ofFloat.addUpdateListener(new AnimatorUpdateHandler(view, 1));
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(f, 1.0f);
        ofFloat2.setInterpolator(new AccelerateInterpolator());
        ofFloat2.setDuration(100L);
        ofFloat2.addUpdateListener(new FavoriteIconAnimatorListener(view, 1));
        AnimatorSet animatorSet = new AnimatorSet();
        // play().before() runs the return animator only after the rise has ended, rather than at
        // the same time.
        animatorSet.play(ofFloat).before(ofFloat2);
        AnimatorCallbacks callbacks = new AnimatorCallbacks();
        callbacks.onEnd = new AnimationEndHandler(view, 5);
        animatorSet.addListener(callbacks);
        animatorSet.start();
    }
}
