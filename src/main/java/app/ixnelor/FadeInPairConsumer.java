/*
 * Fades two views to full opacity while lifting each 10 dp over 300 ms, once an animation hands
 * this consumer its Animator. Both view animations run in parallel. The primary view reports only
 * its end, to AnimationEndHandler.INSTANCE. The secondary view reports to the listener given to
 * the constructor.
 */
package app.ixnelor;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;
import app.support.ViewUtilsKt;
import androidx.core.util.Consumer;

public final class FadeInPairConsumer implements Consumer {
    public final Animator.AnimatorListener animationListener;
    public final View primaryView;
    public final View secondaryView;

    public FadeInPairConsumer(View view, View view2, Animator.AnimatorListener animatorListener) {
        this.primaryView = view;
        this.secondaryView = view2;
        this.animationListener = animatorListener;
    }

    @Override
    public void accept(Object obj) {
        View view = this.primaryView;
        View view2 = this.secondaryView;
        Animator.AnimatorListener animatorListener = this.animationListener;
        Animator animator = (Animator) obj;
        Intrinsics.checkNotNullParameter(view, "$primaryView");
        Intrinsics.checkNotNullParameter(view2, "$secondaryView");
        Intrinsics.checkNotNullParameter(animatorListener, "$animationListener");
        // translationYBy is relative, so every call moves the view a further 10 dp up; the
        // negative sign makes the movement upward.
        ViewPropertyAnimator primaryAnimator = view.animate().alpha(1.0f).translationYBy(-(float) ViewUtilsKt.dpToPx(10)).setDuration(300);
        // Both handlers start out null, and only onEnd is filled in, so this listener reacts to
        // nothing but the end of the animation.
        AnimatorCallbacks callbacks = new AnimatorCallbacks(null, null);
        callbacks.onEnd = AnimationEndHandler.INSTANCE;
        primaryAnimator.setListener(callbacks);
        // No start() call is needed, because a ViewPropertyAnimator starts itself on the next
        // frame; both views therefore begin together.
        view2.animate().alpha(1.0f).translationYBy(-(float) ViewUtilsKt.dpToPx(10)).setDuration(300).setListener(animatorListener);
    }
}
