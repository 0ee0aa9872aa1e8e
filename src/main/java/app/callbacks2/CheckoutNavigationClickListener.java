/*
 * Handles two checkout button taps for EmbeddedCheckoutFragment, chosen by actionId: 0 returns to
 * step 1, and any other id lowers the quantity by one.
 */
package app.callbacks2;

import android.view.View;

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;

public final class CheckoutNavigationClickListener implements View.OnClickListener {

    public final int actionId;
    public final EmbeddedCheckoutFragment fragment;

    public CheckoutNavigationClickListener(EmbeddedCheckoutFragment embeddedCheckoutFragment, int i) {
        this.actionId = i;
        this.fragment = embeddedCheckoutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.fragment.animateToStep(1);
                return;
            default:
                // Reads the current quantity from the view model, so a quantity of 3 leads to
                // setQuantity(2).
                this.fragment.setQuantity(this.fragment.getViewModel().quantity - 1);
                return;
        }
    }
}
