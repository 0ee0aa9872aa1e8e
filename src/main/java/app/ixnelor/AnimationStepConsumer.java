/*
 * Finishes a step animation in one of two ways, chosen once at construction by kind; the Animator
 * passed to accept is only cast. Kind 0 treats target as a HowDoesItWorkActivity: it reveals the
 * third step's views, clears isAnimating, stores step as currentStep, and then attaches a
 * MarkerLayoutListener. Any other kind treats target as a HowItWorksStepView: it sets the top text
 * from step and then pops each animated view in with a staggered start. The constructor takes
 * (target, step, kind), which is not the order the fields are declared in.
 */
package app.ixnelor;

import android.animation.Animator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;

import app.stepview.HowItWorksStepView;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

/**
 * All fields are final, so an instance always performs the same action, and target must match the
 * branch kind selects or the cast in accept throws ClassCastException.
 */
public final class AnimationStepConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final int step;

    public AnimationStepConsumer(Object target, int step, int kind) {
        this.kind = kind;
        this.target = target;
        this.step = step;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        // Only 0 selects the activity branch; 1, negative values and every other number fall
        // through to the step view branch.
        if (kind == 0) {
            HowDoesItWorkActivity ixneLorActivity = (HowDoesItWorkActivity) this.target;
            int step = this.step;
            Animator animator = (Animator) obj;
            Intrinsics.checkNotNullParameter(ixneLorActivity, "this$0");
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ixneLorActivity.findViewById(R.id.thirdStepDottedAnimation);
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "thirdStepDottedAnimation");
            LinearLayout linearLayout = (LinearLayout) ixneLorActivity.findViewById(R.id.thirdStepView);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "thirdStepView");
            TextView textView = (TextView) ixneLorActivity.findViewById(R.id.thirdStepNumber);
            Intrinsics.checkNotNullExpressionValue(textView, "thirdStepNumber");
            // The third step is revealed while isAnimating is still set, and the two state fields
            // are updated only after showStep returns.
            ixneLorActivity.showStep(lottieAnimationView, linearLayout, textView);
            ixneLorActivity.isAnimating = false;
            // These are the same two state updates StepStateConsumer makes; here a global layout
            // listener is also registered on the dotted animation afterwards.
            ixneLorActivity.currentStep = step;
            ((LottieAnimationView) ixneLorActivity.findViewById(R.id.thirdStepDottedAnimation)).getViewTreeObserver().addOnGlobalLayoutListener(new MarkerLayoutListener(ixneLorActivity));
        } else {
            HowItWorksStepView howItWorksStepView = (HowItWorksStepView) this.target;
            int step = this.step;
            Animator animator2 = (Animator) obj;
            Intrinsics.checkNotNullParameter(howItWorksStepView, "this$0");
            howItWorksStepView.setTopText(step);
            View[] viewArr = howItWorksStepView.animatedViews;
            // The delay grows by 50 before each view starts, so views 1, 2 and 3 wait 200, 250 and
            // 300 ms.
            int delay = 150;
            for (View view : viewArr) {
                delay += 50;
                // Collapsing each view to zero scale before making it visible makes it grow from
                // nothing instead of flashing at full size.
                view.setScaleX(0.0f);
                view.setScaleY(0.0f);
                view.setVisibility(View.VISIBLE);
                // areEqual compares with equals, so only the numberOfMeals view gets the 500 ms
                // overshoot animation; every other view uses 250 ms with the default interpolator.
                if (Intrinsics.areEqual(view, (TextView) howItWorksStepView.findViewById(R.id.numberOfMeals))) {
                    view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(500).setInterpolator(new OvershootInterpolator()).setStartDelay(delay).start();
                } else {
                    view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(250).setStartDelay(delay).start();
                }
            }
        }
    }
}
