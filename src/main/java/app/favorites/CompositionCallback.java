/*
 * Applies a loaded Lottie composition to one of three targets, and kind picks which. Kind 0 loads
 * the animation into a view and parks it at frame zero without playing. Kind 1 loads and plays it
 * in an activity's animation view. Any other kind plays it in an AnimationView and attaches a
 * start callback. The object passed as target must have the type that its kind expects, or the
 * cast throws ClassCastException.
 */
package app.favorites;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import app.locationpicker.ViewEventConsumer2;
import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;
import app.animation.AnimationView;

public final class CompositionCallback implements LottieListener<LottieComposition> {
    /**
     * Kind 0 expects a LottieAnimationView as the target, and kind 1 expects a
     * NewPhoneExplanationActivity.
     */
    public final int kind;
    public final Object target;

    public CompositionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(LottieComposition obj) {
        // kind selects which target the loaded composition is applied to
        switch (kind) {
            case 0:
                LottieComposition session = obj;
                LottieAnimationView animation = (LottieAnimationView) target;
                int i = FavoritesFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(animation, "$it");
                animation.setComposition(session);
                // A repeat count of 0 means one pass. Progress 0 shows the first frame, and
                // nothing calls playAnimation, so the view stays still until something else starts
                // it.
                animation.setRepeatCount(0);
                animation.setProgress(0.0f);
                return;
            case 1:
                NewPhoneExplanationActivity target2 = (NewPhoneExplanationActivity) target;
                LottieComposition session2 = obj;
                Intrinsics.checkNotNullParameter(target2, "this$0");
                ((LottieAnimationView) target2.findViewById(R.id.animation)).setComposition(session2);
                ((LottieAnimationView) target2.findViewById(R.id.animation)).playAnimation();
                return;
            // Every kind other than 0 or 1 lands here, so target must be an
            // AnimationView (the view loading the animation).
            default:
                AnimationView target3 = (AnimationView) target;
                LottieComposition session3 = obj;
                Intrinsics.checkNotNullParameter(target3, "this$0");
                ((LottieAnimationView) target3.findViewById(R.id.lottieView)).setComposition(session3);
                ((LottieAnimationView) target3.findViewById(R.id.lottieView)).playAnimation();
                LottieAnimationView lottieView = (LottieAnimationView) target3.findViewById(R.id.lottieView);
                AnimatorCallbacks callbacks = new AnimatorCallbacks();
                // The callback is registered after playAnimation has already been called on the
                // same view.
                callbacks.onStart = new ViewEventConsumer2(target3, 7);
                lottieView.addAnimatorListener(callbacks);
                return;
        }
    }
}
