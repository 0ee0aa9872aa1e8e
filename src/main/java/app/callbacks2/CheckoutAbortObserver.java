/*
 * Observes checkout LiveData for EmbeddedCheckoutFragment, with actionId choosing which stream an
 * instance handles. Instance 0 receives a Boolean and, when it is true, shows a non-cancelable
 * error popup anchored to the fragment's view whose OK button runs ErrorPopupAction. Any other id
 * receives an AbortState, dismisses the loader and, only if the user asked to cancel, shows the
 * dialog that matches the state and then clears the request flag.
 */
package app.callbacks2;

import android.view.View;

import androidx.lifecycle.Observer;

import app.popup.ConfirmPopupBuilder;
import app.popup.LoadingPopup;

import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.model.remote.order.AbortState;

public final class CheckoutAbortObserver implements Observer {

    /**
     * Fixed at construction; 0 selects the error-popup branch and every other value the
     * abort-state branch.
     */
    public final int actionId;
    public final EmbeddedCheckoutFragment fragment;

    public CheckoutAbortObserver(EmbeddedCheckoutFragment embeddedCheckoutFragment, int i) {
        this.actionId = i;
        this.fragment = embeddedCheckoutFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.actionId) {
            case 0: {
                EmbeddedCheckoutFragment fragment = this.fragment;
                // Unboxed directly, so a null value would throw a NullPointerException.
                Boolean showError = (Boolean) obj;
                if (showError) {
                    ConfirmPopupBuilder popup = new ConfirmPopupBuilder(fragment.requireActivity());
                    popup.setDescription(R.string.generic_err_undefined_error);
                    popup.setPositiveText(android.R.string.ok);
                    // Not cancelable, so the popup closes only through its OK action.
                    popup.setCancelable(false);
                    View view = fragment.requireView();
                    popup.anchorView = view;
                    popup.setPositiveAction(new ErrorPopupAction(fragment));
                    popup.show();
                }
                return;
            }
            default: {
                EmbeddedCheckoutFragment fragment = this.fragment;
                AbortState state = (AbortState) obj;
                LoadingPopup loadingPopup = fragment.loader;
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                // Abort results that arrive with no pending cancel request only dismiss the
                // loader.
                if (fragment.cancelRequested) {
                    // Kotlin's switch map for AbortState
                    int stateIndex;
                    if (state == null) {
                        stateIndex = -1;
                    } else {
                        // For example, the first AbortState constant (ordinal 0) gives 1 and shows
                        // the canceled dialog; null gives -1, and any index above 3 also shows
                        // nothing.
                        stateIndex = state.ordinal() + 1;
                    }
                    if (stateIndex == 1) {
                        fragment.showCanceledDialog(R.string.order_has_been_canceled_popup_title,
                                R.string.order_has_been_canceled_popup_description);
                    } else if (stateIndex == 2) {
                        fragment.showErrorDialog(R.string.cancel_order_error_already_cancelled);
                    } else if (stateIndex == 3) {
                        fragment.showErrorDialog(R.string.cancel_order_error_deadline_exceeded);
                    }
                    // Reset after every state, including those with no dialog, so later abort
                    // results are ignored until a new cancel is requested.
                    fragment.cancelRequested = false;
                }
                return;
            }
        }
    }
}
