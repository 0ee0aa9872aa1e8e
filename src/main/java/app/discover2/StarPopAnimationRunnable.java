/*
 * Animates one star of a rating card with a short pop: it scales from 1 up to a peak that depends
 * on the star's index, then back to 1. The two animators run in sequence inside one AnimatorSet,
 * and a start callback on the set receives the star view.
 */
package app.discover2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.support.AnimatorCallbacks;
import app.ui.handlers.UiEventConsumer;
import kotlin.jvm.internal.Intrinsics;

public final class StarPopAnimationRunnable implements Runnable {
   public final int starIndex;
   public final RatingCardView starRating;

   public StarPopAnimationRunnable(int starIndex, RatingCardView starRating) {
      this.starIndex = starIndex;
      this.starRating = starRating;
   }

   @Override
   public final void run() {
      final int index = this.starIndex;
      final RatingCardView ratingCard = this.starRating;
      Intrinsics.checkNotNullParameter(ratingCard, "this$0");
      // The peak scale is "1.<index>", so later stars pop larger.
      final float peakScale = Float.parseFloat(Intrinsics.stringPlus("1.", index));
      // The index must lie within starViews, or the lookup throws. Example: index 4 parses "1.4"
      // as a peak of 1.4, while index 0 gives 1.0, so that star only shows the overshoot.
      final View star = (View)ratingCard.starViews.get(index);
      Intrinsics.checkNotNullExpressionValue(star, "stars[x]");
      ValueAnimator growAnimator = ValueAnimator.ofFloat(new float[]{1.0F, peakScale});
      growAnimator.setInterpolator(new OvershootInterpolator());
      // The grow step takes 250 ms with overshoot and the shrink step 100 ms with acceleration, so
      // one pop lasts about 350 ms.
      growAnimator.setDuration(250L);
      growAnimator.addUpdateListener(new StarGrowUpdateListener(star, 0));
      ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(new float[]{peakScale, 1.0F});
      shrinkAnimator.setInterpolator(new AccelerateInterpolator());
      shrinkAnimator.setDuration(100L);
      shrinkAnimator.addUpdateListener(new StarShrinkUpdateListener(star, 0));
      AnimatorSet animatorSet = new AnimatorSet();
      // before() makes the shrink start only after the grow has finished, so the scale never jumps
      // back to 1 mid-pop.
      animatorSet.play(growAnimator).before(shrinkAnimator);
      AnimatorCallbacks callbacks = new AnimatorCallbacks();
      // The callback is attached to the set rather than to one animator, so it fires once when the
      // grow step begins.
      callbacks.onStart = new UiEventConsumer(star, 10);
      animatorSet.addListener(callbacks);
      animatorSet.start();
   }
}
