package v4;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.app.tgtg.activities.optin.OptInView;

/** Shows a loaded Lottie composition in the opt-in view's animation and plays it. */
public final class OptInAnimationListener implements LottieListener<LottieComposition> {
    private final OptInView view;

    public OptInAnimationListener(OptInView view) {
        this.view = view;
    }

    @Override
    public void onResult(LottieComposition composition) {
        if (view.animation != null) {
            view.animation.setComposition(composition);
            view.animation.playAnimation();
        }
    }
}
