package app.popup;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import app.discover.ui.AnimatorUpdateHandler;
import app.itemview.actions.ScaleUpdateListener;
import app.itemview.animations.AnimationFinishAction;
import app.support.AnimatorCallbacks;
import app.support.Preconditions;

/**
 * Bounces one rating star: it grows to a peak scale with overshoot over 300 ms, then settles back
 * to 1 over 100 ms.
 */
public final class StarBounceRunnable implements Runnable {
    public final int starIndex;
    public final RatingBottomSheet owner;

    public StarBounceRunnable(int i, RatingBottomSheet ratingBottomSheet) {
        this.starIndex = i;
        this.owner = ratingBottomSheet;
    }

    @Override
    public final void run() {
        int i = this.starIndex;
        RatingBottomSheet sheet = this.owner;
        Preconditions.checkNotNullParameter(sheet, "this$0");
        // The peak is built by appending starIndex to "1.": index 2 gives 1.2. Index 10 gives
        // "1.10", which parses to 1.1, the same as index 1. Distinct peaks therefore exist only
        // for indices 0 to 9.
        float parseFloat = Float.parseFloat(Preconditions.concat("1.", i));
        // starIndex must be a valid index into starViews.
        Object obj = sheet.starViews.get(i);
        Preconditions.checkNotNullExpressionValue(obj, "stars[x]");
        ImageView imageView = (ImageView) obj;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, parseFloat);
        ofFloat.setInterpolator(new OvershootInterpolator());
        ofFloat.setDuration(300L);
        ofFloat.addUpdateListener(new ScaleUpdateListener(imageView, 2));
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(parseFloat, 1.0f);
        ofFloat2.setInterpolator(new AccelerateInterpolator());
        ofFloat2.setDuration(100L);
        ofFloat2.addUpdateListener(new AnimatorUpdateHandler(imageView, 2));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ofFloat).before(ofFloat2);
        AnimatorCallbacks callbacks = new AnimatorCallbacks(null, null, null, null, 15);
        callbacks.onEnd = new AnimationFinishAction(imageView, 7);
        animatorSet.addListener(callbacks);
        animatorSet.start();
    }
}
