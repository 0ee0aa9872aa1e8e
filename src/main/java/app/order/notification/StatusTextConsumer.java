/*
 * When an animation ends, writes the stored text into the status view's label and fades the label
 * to full opacity, leaving the label's style as it was.
 */
package app.order.notification;

import android.animation.Animator;
import android.widget.TextView;

import com.app.tgtg.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

public final class StatusTextConsumer implements Consumer<Object> {

    public final OrderStatusView view;

    public final String text;

    public StatusTextConsumer(OrderStatusView orderStatusView, String str) {
        this.view = orderStatusView;
        this.text = str;
    }

    @Override
    public final void accept(Object obj) {
        OrderStatusView orderStatusView = this.view;
        String text = this.text;
        Animator animator = (Animator) obj;
        Intrinsics.checkNotNullParameter(orderStatusView, "this$0");
        // Both captured values must be non-null; either one being null throws here, before the
        // label is touched.
        Intrinsics.checkNotNullParameter(text, "$text");
        ((TextView) orderStatusView.findViewById(R.id.tvStatus)).setText(text);
        ((TextView) orderStatusView.findViewById(R.id.tvStatus)).animate().alpha(1.0f);
    }
}
