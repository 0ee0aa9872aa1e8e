package app.favorites;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity;

import app.animation.AnimationComposition;
import app.animation.CompositionListener;
import app.locationpicker.ViewEventConsumer2;
import app.support.AnimatorCallbacks;
import app.support.Preconditions;
import app.widget.AnimationContainerView;

/**
 * Applies a loaded composition to target. kind decides how target is cast, so a target that does
 * not match its kind throws ClassCastException.
 */
public final class CompositionCallback implements CompositionListener {
    public final int kind;
    public final Object target;

    public CompositionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj) {
        // kind selects which target the loaded composition is applied to
        switch (kind) {
            // Shows the first frame without playing: no repeats, progress reset to the start.
            case 0:
                AnimationComposition session = (AnimationComposition) obj;
                LottieAnimationView animation = (LottieAnimationView) target;
                int i = FavoritesFragment.INITIAL_INDEX;
                Preconditions.checkNotNullParameter(animation, "$it");
                animation.setComposition(session);
                animation.setRepeatCount(0);
                animation.setProgress(0.0f);
                return;
            // Kind 1 needs a NewPhoneExplanationActivity. Its animation view is looked up by id on
            // every call.
            case 1:
                NewPhoneExplanationActivity target2 = (NewPhoneExplanationActivity) target;
                AnimationComposition session2 = (AnimationComposition) obj;
                int i2 = NewPhoneExplanationActivity.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter(target2, "this$0");
                ((LottieAnimationView) target2.findViewById(R.id.animation)).setComposition(session2);
                ((LottieAnimationView) target2.findViewById(R.id.animation)).f();
                return;
            // Every kind other than 0 or 1 lands here, so target must be an
            // AnimationContainerView.
            default:
                AnimationContainerView target3 = (AnimationContainerView) target;
                AnimationComposition session3 = (AnimationComposition) obj;
                int i3 = AnimationContainerView.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter(target3, "this$0");
                ((LottieAnimationView) target3.findViewById(R.id.lottieView)).setComposition(session3);
                ((LottieAnimationView) target3.findViewById(R.id.lottieView)).f();
                LottieAnimationView lottieView = (LottieAnimationView) target3.findViewById(R.id.lottieView);
                // The start callback is attached to the view's own animator listeners, after the
                // composition is set.
                AnimatorCallbacks callbacks = new AnimatorCallbacks(null, null, null, null, 15);
                callbacks.onStart = new ViewEventConsumer2(target3, 7);
                lottieView.c.c.b.add(callbacks);
                return;
        }
    }
}
