package app.callbacks2;

import android.os.Bundle;

import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.googlepay.GooglePayComponent;
import com.adyen.checkout.googlepay.GooglePayConfiguration;
import com.app.tgtg.R;

import app.popup.LoadingPopup;
import app.popup.PaymentErrorDialog;
import app.support.ExceptionLogger;
import app.support.Preconditions;
import app.toast.ToastHelper;

/**
 * Opens the Google Pay screen when it is available. Otherwise shows a card-not-supported error
 * dialog.
 */
public final class GooglePayResultCallback implements ComponentAvailableCallback {
    public final PaymentFragment fragment;

    public GooglePayResultCallback(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAvailabilityResult(boolean available, PaymentMethod paymentMethod, Configuration configuration) {
        PaymentFragment f = this.fragment;
        GooglePayConfiguration googlePayConfiguration = (GooglePayConfiguration) configuration;
        Preconditions.checkNotNullParameter(f, "this$0");
        Preconditions.checkNotNullParameter(paymentMethod, "paymentMethod");
        // A missing configuration is handled the same way as Google Pay being unavailable.
        if (available && googlePayConfiguration != null) {
            try {
                GooglePayComponent googlePayComponent = GooglePayComponent.PROVIDER.get(f.requireActivity(), paymentMethod, googlePayConfiguration);
                // The component is kept on the fragment before the screen starts, so the fragment
                // holds it while Google Pay is open.
                f.component = googlePayComponent;
                Preconditions.checkNotNull(googlePayComponent);
                googlePayComponent.startGooglePayScreen(f.requireActivity(), 1245);
            } catch (Exception exception) {
                ExceptionLogger.logNonFatal(exception);
                if (f.getContext() != null) {
                    ToastHelper.show(f, R.string.generic_err_undefined_error, 0);
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("title", R.string.payment_error_title_card_not_supported);
            bundle.putInt("message", R.string.payment_error_description_card_not_supported);
            // The loading popup is hidden so it does not stay over the error dialog.
            LoadingPopup loadingPopup = f.loadingPopup;
            if (loadingPopup != null) {
                loadingPopup.hide();
            }
            PaymentErrorDialog paymentErrorDialog = new PaymentErrorDialog();
            paymentErrorDialog.setArguments(bundle);
            paymentErrorDialog.show(f.getChildFragmentManager(), "error_view");
        }
    }
}
