/*
 * Takes the loaded Lottie composition for a dotted-line view and plays it once. It then attaches
 * AnimatorCallbacks that wrap a FadeInPairConsumer, built from the two views and the caller's
 * listener. All four references are captured in the constructor and null-checked on each result.
 */
package app.ixnelor;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;

public final class CompositionLoadListener implements LottieListener {
  public final LottieAnimationView dottedLineView;
  public final View primaryView;
  public final View secondaryView;
  public final Animator.AnimatorListener animationListener;

  public CompositionLoadListener(LottieAnimationView dottedLineView, View primaryView, View secondaryView, Animator.AnimatorListener animationListener) {
    this.dottedLineView = dottedLineView;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
    this.animationListener = animationListener;
  }

  @Override
  public final void onResult(Object obj) {
    LottieAnimationView dottedLineView = this.dottedLineView;
    View primaryView = this.primaryView;
    View secondaryView = this.secondaryView;
    Animator.AnimatorListener animationListener = this.animationListener;
    // The result is cast to LottieComposition; any other type throws here.
    LottieComposition composition = (LottieComposition) obj;
    Intrinsics.checkNotNullParameter(dottedLineView, "$dottedLineView");
    Intrinsics.checkNotNullParameter(primaryView, "$primaryView");
    Intrinsics.checkNotNullParameter(secondaryView, "$secondaryView");
    Intrinsics.checkNotNullParameter(animationListener, "$animationListener");
    dottedLineView.setComposition(composition);
    // A repeat count of 0 makes the line play through once without looping.
    dottedLineView.setRepeatCount(0);
    dottedLineView.playAnimation();
      // The callbacks are attached after playAnimation, so they join an animation that is already
      // running.
      AnimatorCallbacks callback = new AnimatorCallbacks(null, new FadeInPairConsumer(primaryView, secondaryView, animationListener));
      dottedLineView.addAnimatorListener(callback);
  }
}
