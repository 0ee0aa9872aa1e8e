/*
 * Plays a bounce on one rating star. The star's index sets both which view from getStarViews
 * animates and how high it scales. A rise with overshoot over 300 ms is followed by a fall back to
 * 1.0 over 100 ms, and an AnimatorCallbacks end handler is attached to the set.
 */
package app.popup;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import app.discover.ui.AnimatorUpdateHandler;
import app.order.notification.StarScaleUpdateListener;
import app.itemview.animations.AnimationFinishAction;
import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;

public final class StarBounceRunnable implements Runnable {
    /**
     * Zero-based, and used both to build the peak and as the list index, so a value outside the
     * star list throws when the view is fetched.
     */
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
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // The peak is built by appending the star number (starIndex + 1) to "1.": index 1 gives
        // 1.2, so every star, the first one included, bounces, and later stars bounce higher.
        float parseFloat = Float.parseFloat("1." + (i + 1));
        Object obj = sheet.getStarViews().get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "stars[x]");
        ImageView imageView = (ImageView) obj;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, parseFloat);
        ofFloat.setInterpolator(new OvershootInterpolator());
        ofFloat.setDuration(300L);
        ofFloat.addUpdateListener(new StarScaleUpdateListener(imageView, 2));
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(parseFloat, 1.0f);
        ofFloat2.setInterpolator(new AccelerateInterpolator());
        ofFloat2.setDuration(100L);
        ofFloat2.addUpdateListener(new AnimatorUpdateHandler(imageView, 2));
        AnimatorSet animatorSet = new AnimatorSet();
        // The fall starts only after the rise ends, so the full bounce takes 400 ms.
        animatorSet.play(ofFloat).before(ofFloat2);
        AnimatorCallbacks callbacks = new AnimatorCallbacks();
        callbacks.onEnd = new AnimationFinishAction(imageView, 7);
        animatorSet.addListener(callbacks);
        animatorSet.start();
    }
}
