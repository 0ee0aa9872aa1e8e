/*
 * Reacts to a Google Pay availability check for an AdyenPaymentFragment. When Google Pay is
 * available and the result includes a GooglePayConfiguration, it builds a GooglePayComponent,
 * keeps it on the fragment and opens the Google Pay screen. A failure there is logged and shown as
 * a short toast. In every other case it hides the loading popup and shows a PaymentErrorDialog
 * saying the card is not supported.
 */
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
import app.support.ViewUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;

public final class GooglePayResultCallback implements ComponentAvailableCallback {
    public final AdyenPaymentFragment fragment;

    public GooglePayResultCallback(AdyenPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAvailabilityResult(boolean available, PaymentMethod paymentMethod, Configuration configuration) {
        AdyenPaymentFragment f = this.fragment;
        // Casting null succeeds, so a missing configuration reaches the not-supported branch
        // below.
        GooglePayConfiguration googlePayConfiguration = (GooglePayConfiguration) configuration;
        Intrinsics.checkNotNullParameter(f, "this$0");
        Intrinsics.checkNotNullParameter(paymentMethod, "paymentMethod");
        if (available && googlePayConfiguration != null) {
            try {
                GooglePayComponent googlePayComponent = GooglePayComponent.PROVIDER.get(f.requireActivity(), paymentMethod, googlePayConfiguration);
                // The component is stored before the screen opens, so the fragment holds it even
                // if startGooglePayScreen then throws.
                f.component = googlePayComponent;
                Intrinsics.checkNotNull(googlePayComponent);
                googlePayComponent.startGooglePayScreen(f.requireActivity(), 1245);
            } catch (Exception exception) {
                ViewUtilsKt.logNonFatal(exception);
                // getContext returns null once the fragment is detached; the error is still logged
                // but no toast appears.
                if (f.getContext() != null) {
                    Toast.makeText(f.getContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Bundle bundle = new Bundle();
            // The dialog receives string resource ids under the keys title and message, not the
            // text itself.
            bundle.putInt("title", R.string.payment_error_title_card_not_supported);
            bundle.putInt("message", R.string.payment_error_description_card_not_supported);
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
