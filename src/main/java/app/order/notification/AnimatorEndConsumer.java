/*
 * Runs one of two end-of-animation actions, chosen by kind; first and second hold that action's
 * captured objects, and the accepted value is the finished Animator. Kind 0 shows a new status
 * image and fades it in. Any other kind hands the rating sheet, its root view and its end callback
 * to a GlobalLayoutListener.
 */
package app.order.notification;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.tgtg.R;

import app.popup.GlobalLayoutListener;
import app.popup.RatingBottomSheet;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimatorEndConsumer implements Consumer<Object> {

    /**
     * 0 selects the status-image action and any other value selects the rating-sheet action, so
     * first and second must match the types that branch casts to.
     */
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
                Intrinsics.checkNotNullParameter(orderStatusView, "this$0");
                ((ImageView) orderStatusView.findViewById(R.id.imStatus)).setImageDrawable(drawable);
                ((ImageView) orderStatusView.findViewById(R.id.imStatus)).animate().alpha(1.0f);
                return;
            default:
                RatingBottomSheet ratingBottomSheet = (RatingBottomSheet) this.first;
                @SuppressWarnings("unchecked") Function0<Unit> onEnd = (Function0<Unit>) this.second;
                Animator endedAnimator = (Animator) obj;
                Intrinsics.checkNotNullParameter(ratingBottomSheet, "this$0");
                Intrinsics.checkNotNullParameter(onEnd, "$onEnd");
                View view = ratingBottomSheet.getBinding().getRoot();
                Intrinsics.checkNotNullExpressionValue(view, "binding.root");
                // The callback is attached as a layout listener instead of being run now, so the
                // work waits for the root view's next layout pass.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(view, ratingBottomSheet, onEnd));
                return;
        }
    }
}
