/*
 * Consumer run with an Animator for the final step. It passes the last dotted line, the positive
 * button and the read-more text to animateStep. It then clears isAnimating, saves the step, and
 * registers a kind 0 StepLayoutListener so that layout passes refresh the visible steps.
 */
package app.ixnelor;

import android.animation.Animator;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;

import androidx.core.util.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class LastStepAnimationListener implements Consumer {
  public final int step;
    public final HowDoesItWorkActivity activity;

  public LastStepAnimationListener(HowDoesItWorkActivity activity, int step) {
    this.activity = activity;
    this.step = step;
  }

  @Override
  public final void accept(Object obj) {
      HowDoesItWorkActivity activity = this.activity;
      int step = this.step;
      // A non-Animator argument makes this cast throw; the value is not used afterwards.
      final Animator it = (Animator) obj;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      LottieAnimationView animDottedLine = (LottieAnimationView) activity.findViewById(R.id.lastStepDottedAnimation);
      Intrinsics.checkNotNullExpressionValue(animDottedLine, "lastStepDottedAnimation");
      // The positive button fills the slot the other steps give to a step container, and the
      // read-more text takes the number slot.
      Button secondStep = (Button) activity.findViewById(R.id.btnPositive);
      Intrinsics.checkNotNullExpressionValue(secondStep, "btnPositive");
      TextView numberCircle = (TextView) activity.findViewById(R.id.readMoreText);
      Intrinsics.checkNotNullExpressionValue(numberCircle, "readMoreText");
      activity.animateStep(animDottedLine, secondStep, numberCircle);
      // isAnimating is cleared and currentStep set once animateStep has been called, with the
      // constructor's index.
      activity.isAnimating = false;
      activity.currentStep = step;
      // The dotted line is found again to reach its tree observer for the layout listener.
      LottieAnimationView view = (LottieAnimationView) activity.findViewById(R.id.lastStepDottedAnimation);
      view.getViewTreeObserver().addOnGlobalLayoutListener(
          new StepLayoutListener(activity, 0));
  }
}
