/*
 * Handles a click in one of two ways, chosen by kind, using the captured target and argument. Kind
 * 0 turns the tapped button green with white text, disables it, then has the action panel confirm
 * and update. Any other kind passes the stored banner view, its card and the clicked view to
 * BannerImageCardView.b.
 */
package app.order.notification;

import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.appboy.models.cards.BannerImageCard;
import com.appboy.ui.widget.BannerImageCardView;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public final Object argument;

    public ClickHandler(View view, Object obj, int kind) {
        this.kind = kind;
        this.target = view;
        this.argument = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                TextView btn = (TextView) this.target;
                ActionPanel panel = (ActionPanel) this.argument;
                Intrinsics.checkNotNullParameter(panel, "this$0");
                btn.setBackground(btn.getContext().getDrawable(R.drawable.round_corners_button_green));
                btn.setTextColor(ContextCompat.getColor(btn.getContext(), android.R.color.white));
                // Clickable is cleared before confirm runs, so a second tap on the same button
                // cannot confirm again.
                btn.setClickable(false);
                panel.confirm();
                panel.update(false);
                return;
            default:
                BannerImageCardView.b((BannerImageCardView) this.target, (BannerImageCard) this.argument, it);
                return;
        }
    }
}
