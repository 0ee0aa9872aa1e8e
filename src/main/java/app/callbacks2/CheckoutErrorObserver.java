/*
 * Observes two EmbeddedCheckoutFragment LiveData streams, chosen by actionId. Instance 0 receives
 * a Throwable and, unless it is a CancellationException, dismisses the loader, stops loading,
 * returns to step 1 and shows an error toast. Any other id ignores the emitted value, dismisses
 * the loader and reports the abort through onPaymentAborted.
 */
package app.callbacks2;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.popup.LoadingPopup;
import app.support.ViewUtilsKt;

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;

import java.util.concurrent.CancellationException;

public final class CheckoutErrorObserver implements Observer {

    public final int actionId;
    public final EmbeddedCheckoutFragment fragment;

    public CheckoutErrorObserver(EmbeddedCheckoutFragment embeddedCheckoutFragment, int i) {
        this.actionId = i;
        this.fragment = embeddedCheckoutFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.actionId) {
            case 0: {
                EmbeddedCheckoutFragment fragment = this.fragment;
                Throwable error = (Throwable) obj;
                // Cancellations are skipped, so the checkout keeps its current step and loader
                // state and no toast appears.
                if (!(error instanceof CancellationException)) {
                    LoadingPopup loadingPopup = fragment.loader;
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    fragment.setLoading(false);
                    fragment.animateToStep(1);
                    // requireContext throws if the fragment is no longer attached when the error
                    // arrives.
                    Context context = fragment.requireContext();
                    ViewUtilsKt.showErrorToast(context, error);
                }
                return;
            }
            default: {
                EmbeddedCheckoutFragment fragment = this.fragment;
                // The loader is dismissed before onPaymentAborted runs, whatever value was
                // emitted.
                LoadingPopup loadingPopup = fragment.loader;
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                fragment.onPaymentAborted();
                return;
            }
        }
    }
}
