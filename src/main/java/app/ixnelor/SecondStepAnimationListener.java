/*
 * Consumer run with an Animator for the second step. It fetches the second dotted line, step view
 * and number circle, and hands them to the activity's animateStep. It then marks animation done,
 * records the step, and adds a SheetLayoutListener so that subsequent layouts update which steps
 * are visible.
 */
package app.ixnelor;

import android.animation.Animator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;

import androidx.core.util.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SecondStepAnimationListener implements Consumer {
  public final int step;
    public final HowDoesItWorkActivity activity;

  public SecondStepAnimationListener(HowDoesItWorkActivity activity, int step) {
    this.activity = activity;
    this.step = step;
  }

  @Override
  public final void accept(Object obj) {
      HowDoesItWorkActivity activity = this.activity;
      int step = this.step;
      // Casting enforces that an Animator arrives; nothing else reads it.
      final Animator it = (Animator) obj;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      LottieAnimationView animDottedLine = (LottieAnimationView) activity.findViewById(R.id.secondStepDottedAnimation);
      Intrinsics.checkNotNullExpressionValue(animDottedLine, "secondStepDottedAnimation");
      LinearLayout secondStep = (LinearLayout) activity.findViewById(R.id.secondStepView);
      Intrinsics.checkNotNullExpressionValue(secondStep, "secondStepView");
      TextView numberCircle = (TextView) activity.findViewById(R.id.secondStepNumber);
      Intrinsics.checkNotNullExpressionValue(numberCircle, "secondStepNumber");
      activity.animateStep(animDottedLine, secondStep, numberCircle);
      // Both assignments follow the animateStep call, and currentStep is set to the index held
      // since construction.
      activity.isAnimating = false;
      activity.currentStep = step;
      // Looking the dotted line up again gives the tree observer on which the layout listener is
      // registered.
      LottieAnimationView view = (LottieAnimationView) activity.findViewById(R.id.secondStepDottedAnimation);
      view.getViewTreeObserver().addOnGlobalLayoutListener(
          new SheetLayoutListener(activity));
  }
}
