/*
 * Marks a HowDoesItWorkActivity as no longer animating and stores the step this consumer was built
 * with as its currentStep.
 */
package app.ixnelor;

import android.animation.Animator;

import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

public final class StepStateConsumer implements Consumer {
    public final HowDoesItWorkActivity activity;
    public final int step;

    public StepStateConsumer(HowDoesItWorkActivity ixneLorActivity, int step) {
        this.activity = ixneLorActivity;
        this.step = step;
    }

    @Override
    public void accept(Object obj) {
        HowDoesItWorkActivity ixneLorActivity = this.activity;
        int step = this.step;
        Animator animator = (Animator) obj;
        Intrinsics.checkNotNullParameter(ixneLorActivity, "this$0");
        // The argument must be an Animator or the cast above throws.
        ixneLorActivity.isAnimating = false;
        ixneLorActivity.currentStep = step;
    }
}
