/*
 * When an animation ends, puts the stored drawable into the status view's image and fades that
 * image to full opacity; the accepted value must be an Animator, or the cast throws.
 */
package app.order.notification;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.tgtg.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

public final class StatusImageConsumer implements Consumer<Object> {

    public final OrderStatusView view;

    public final Drawable drawable;

    public StatusImageConsumer(OrderStatusView orderStatusView, Drawable drawable) {
        this.view = orderStatusView;
        this.drawable = drawable;
    }

    @Override
    public final void accept(Object obj) {
        OrderStatusView orderStatusView = this.view;
        Drawable drawable = this.drawable;
        Animator animator = (Animator) obj;
        // Throws at once if no view was captured, so no lookup runs on a null view.
        Intrinsics.checkNotNullParameter(orderStatusView, "this$0");
        ((ImageView) orderStatusView.findViewById(R.id.imStatus)).setImageDrawable(drawable);
        ((ImageView) orderStatusView.findViewById(R.id.imStatus)).animate().alpha(1.0f);
    }
}
