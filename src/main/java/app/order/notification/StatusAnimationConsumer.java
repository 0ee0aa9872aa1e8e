/*
 * Runs one of two end-of-animation actions, chosen by kind; owner, first and second hold the
 * captured objects, and the accepted value is the finished Animator. Kind 0 restyles an order
 * status label, replaces its text and fades it in. Any other kind starts an activity from a
 * shareable moment view with the stored intent and transition options.
 */
package app.order.notification;

import android.animation.Animator;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.order.OrderState;

import app.discover2.ShareableMomentView;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;
import androidx.core.widget.TextViewCompat;
import androidx.core.app.ActivityOptionsCompat;

public final class StatusAnimationConsumer implements Consumer<Object> {

    /**
     * 0 needs owner to be an OrderStatusView, first an OrderState and second a String. Other
     * values need a ShareableMomentView, an Intent and an ActivityOptionsCompat, or the casts in
     * accept throw.
     */
    public final int kind;

    public final Object owner;

    public final Object first;

    public final Object second;

    public StatusAnimationConsumer(LinearLayout layout, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = layout;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                OrderStatusView orderStatusView = (OrderStatusView) this.owner;
                OrderState state = (OrderState) this.first;
                String text = (String) this.second;
                Animator animator = (Animator) obj;
                Intrinsics.checkNotNullParameter(orderStatusView, "this$0");
                Intrinsics.checkNotNullParameter(text, "$text");
                // The style is set before the text, so the new words appear in their final look.
                // An UNREDEEMED state gives red text, and every other state, including null, gives
                // black.
                TextViewCompat.setTextAppearance((TextView) orderStatusView.findViewById(R.id.tvStatus), state == OrderState.UNREDEEMED ? R.style.body_bold_red : R.style.body_bold_black);
                ((TextView) orderStatusView.findViewById(R.id.tvStatus)).setText(text);
                ((TextView) orderStatusView.findViewById(R.id.tvStatus)).animate().alpha(1.0f);
                return;
            default:
                ShareableMomentView shareableMomentView = (ShareableMomentView) this.owner;
                Intent intent = (Intent) this.first;
                ActivityOptionsCompat options = (ActivityOptionsCompat) this.second;
                Animator endedAnimator = (Animator) obj;
                int mode = ShareableMomentView.defaultMode;
                Intrinsics.checkNotNullParameter(shareableMomentView, "this$0");
                Intrinsics.checkNotNullParameter(intent, "$intent");
                Intrinsics.checkNotNullParameter(options, "$options");
                shareableMomentView.getContext().startActivity(intent, options.toBundle());
                return;
        }
    }
}
