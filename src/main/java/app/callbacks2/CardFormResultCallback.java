/*
 * Packs two unrelated callbacks into one pair of untyped fields. The card-form result handler
 * treats the fields as the payment fragment and its card form. execute treats the same fields as
 * an event store and a transport context and loads a batch. The objects passed to the constructor
 * decide which of the two methods can run, because the other one fails on its casts.
 */
package app.callbacks2;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.braintreepayments.cardform.view.CardForm;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import kotlin.jvm.internal.Intrinsics;
import app.support.ViewUtilsKt;

public final class CardFormResultCallback implements SynchronizationGuard.CriticalSection<Object> {
    public final Object owner;
    public final Object cardForm;

    public CardFormResultCallback(Object owner, Object cardForm){
        this.owner = owner;
        this.cardForm = cardForm;
    }

    /**
     * A non-null nonce is stored on the fragment before submitPayment runs; a null nonce does
     * nothing and the error is never read.
     */
    public void onCardFormResult(String nonce, Exception error) {
        AdyenPaymentFragment fragment = (AdyenPaymentFragment) owner;
        CardForm cardForm = (CardForm) this.cardForm;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(cardForm, "$cardForm");
        if (nonce != null) {
            fragment.nonce = nonce;
            fragment.submitPayment();
            View root = fragment.getView();
            SwitchCompat view = root == null ? null : (SwitchCompat) root.findViewById(R.id.storePaymentMethodSwitch);
            // Throws if the fragment has no view or the layout lacks the switch, so this must run
            // while the fragment's view exists.
            Intrinsics.checkNotNullExpressionValue(view, "");
            view.setVisibility(View.VISIBLE);
            // Only the left padding changes, set to 67 dp converted to pixels; the other three
            // sides keep their current values.
            view.setPadding(ViewUtilsKt.dpToPx(67), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            fragment.setTitle(PaymentType.CREDITCARD.getTitleResId(), PaymentType.CREDITCARD.getIconResId());
            View root2 = fragment.getView();
            View view2 = root2 == null ? null : root2.findViewById(R.id.braintreeCardForm);
            Intrinsics.checkNotNullExpressionValue(view2, "braintreeCardForm");
            view2.setVisibility(View.VISIBLE);
            cardForm.setCardNumberIcon(R.drawable.transperent_view);
        }
    }

    /**
     * Runs as the synchronization guard's critical section and returns whatever the store loads
     * for the given context.
     */
    @Override
    public Object execute(){
        EventStore presenter = (EventStore) owner;
        TransportContext request = (TransportContext) cardForm;

        return presenter.loadBatch(request);
    }
}
