/*
 * Observes CardComponentState updates for an AdyenPaymentFragment, as CardComponentObserver does,
 * but binds the pay button to a CardStoredPaymentSubmit instead. While the fragment has a view,
 * the button is enabled only for a valid state. The click handler carries the fragment, the latest
 * state and the card component.
 */
package app.callbacks2;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.adyen.checkout.card.CardComponent;
import com.adyen.checkout.card.CardComponentState;
import com.app.tgtg.R;

import app.support.AppExtensions;
import kotlin.jvm.internal.Intrinsics;

public final class CardComponentStateObserver implements Observer<Object> {
    public final AdyenPaymentFragment fragment;
    public final CardComponent cardComponent;

    public CardComponentStateObserver(AdyenPaymentFragment fragment, CardComponent cardComponent) {
        this.fragment = fragment;
        this.cardComponent = cardComponent;
    }

    @Override
    public final void onChanged(Object value) {
        AdyenPaymentFragment f = this.fragment;
        CardComponent cardComponent = this.cardComponent;
        CardComponentState state = (CardComponentState) value;
        Intrinsics.checkNotNullParameter(f, "this$0");
        Intrinsics.checkNotNullParameter(cardComponent, "$cardComponent");
        // With no fragment view, for example after it is destroyed, the update is dropped and no
        // button is touched.
        if (f.getView() != null) {
            View view = f.getView();
            View payButton = null;
            ((Button) (view == null ? null : view.findViewById(R.id.btnPay))).setEnabled(state.isValid());
            View view2 = f.getView();
            if (view2 != null) {
                payButton = view2.findViewById(R.id.btnPay);
            }
            Intrinsics.checkNotNullExpressionValue(payButton, "btnPay");
            // The handler is rebuilt on each update, so a click submits the newest state.
            AppExtensions.setOnClick(payButton, new CardStoredPaymentSubmit(f, state, cardComponent));
        }
    }
}
