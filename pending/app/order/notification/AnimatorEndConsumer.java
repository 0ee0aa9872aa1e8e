package app.order.notification;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.tgtg.R;

import app.popup.GlobalLayoutListener;
import app.popup.RatingBottomSheet;
import app.support.Preconditions;
import callback.Receiver;
import functions.Action;

/**
 * Two animation-end callbacks share this class. Kind 0 expects an OrderStatusView and a Drawable;
 * any other kind expects a RatingBottomSheet and an Action. Wrong pairs fail with
 * ClassCastException only when accept runs.
 */
public final class AnimatorEndConsumer implements Receiver {

    public final int kind;

    public final Object first;

    public final Object second;

    public AnimatorEndConsumer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                OrderStatusView orderStatusView = (OrderStatusView) this.first;
                Drawable drawable = (Drawable) this.second;
                Animator animator = (Animator) obj;
                // The image is swapped only after the animation has ended, then faded back to
                // alpha 1.
                Preconditions.checkNotNullParameter(orderStatusView, "this$0");
                ((ImageView) orderStatusView.findViewById(R.id.imStatus)).setImageDrawable(drawable);
                ((ImageView) orderStatusView.findViewById(R.id.imStatus)).animate().alpha(1.0f);
                return;
            default:
                RatingBottomSheet ratingBottomSheet = (RatingBottomSheet) this.first;
                Action onEnd = (Action) this.second;
                Animator endedAnimator = (Animator) obj;
                int defaultValue = RatingBottomSheet.DEFAULT_INT;
                Preconditions.checkNotNullParameter(ratingBottomSheet, "this$0");
                Preconditions.checkNotNullParameter(onEnd, "$onEnd");
                View view = ratingBottomSheet.binding.root;
                Preconditions.checkNotNullExpressionValue(view, "binding.root");
                // onEnd is not run here. It is handed to a layout listener, so it waits for the
                // next global layout of the sheet's root view.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(view, ratingBottomSheet, onEnd));
                return;
        }
    }
}
