/*
 * Drives the card side of a Braintree 3D Secure payment for AdyenPaymentFragment. onCardTokenized
 * turns the card nonce and the fragment's price into a ThreeDSecureRequest and starts verification
 * with a ThreeDSecureCallback. That callback continues the verification and hands its outcome to a
 * new instance of this class, whose onResult builds an AuthorizationPayload and asks
 * PaymentViewModel to authorize the payment. The ThreeDSecureClient is kept on the fragment so
 * that the continue step reuses the client that started verification. onPayPalTokenized only
 * handles a failed PayPal tokenization.
 */
package app.callbacks2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.payment.PaymentViewModel;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.order.AuthorizationPayload;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.app.tgtg.model.remote.payment.Price;
import com.braintreepayments.api.CardNonce;
import com.braintreepayments.api.InvalidArgumentException;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.ThreeDSecureRequest;
import com.braintreepayments.api.ThreeDSecureResult;

import java.util.Objects;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.ThreeDSecureClient;
import com.braintreepayments.api.ThreeDSecureResultCallback;

public final class CardTokenizationCallback implements ThreeDSecureResultCallback {
    /**
     * Shared host for every step: the loading popup, the Braintree clients, device data and both
     * view models are all read from this fragment.
     */
    public final AdyenPaymentFragment fragment;

    public CardTokenizationCallback(AdyenPaymentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The nonce and the exception are checked separately, so a non-null nonce is processed even
     * when an exception also arrives, and the exception is then only logged.
     */
    public void onCardTokenized(CardNonce cardNonce, Exception exc) {
        AdyenPaymentFragment fragment = this.fragment;
        if (cardNonce != null) {
            // Created fresh on each tokenization and stored on the fragment, because
            // ThreeDSecureCallback later reads this same field to continue the verification.
            fragment.threeDSecureClient = new ThreeDSecureClient((BraintreeClient) fragment.braintreeClient.getValue());
            Price price = fragment.getPrice();
            // Without a price no amount can be sent, so the flow stops here and the loading popup
            // is hidden.
            if (price == null) {
                fragment.hideLoadingPopup();
                return;
            }
            // The price already covers the chosen quantity. Converts it to major units by dividing
            // by 10 once per decimal. For example, 900 minor units and 2 decimals give 9.0.
            double amount = price.getMinorUnits();
            int decimals = price.getDecimals();
            for (int i = 0; i < decimals; i++) {
                amount /= (double) 10;
            }
            ThreeDSecureRequest request = new ThreeDSecureRequest();
            // String.valueOf on a double always keeps a decimal point, so 1250 minor units with 2
            // decimals become 12.5 and are sent as "12.5".
            request.setAmount(String.valueOf(amount));
            request.setNonce(cardNonce.getString());
            request.setVersionRequested("2");
            ThreeDSecureClient threeDSecureClient = fragment.threeDSecureClient;
            FragmentActivity activity = fragment.requireActivity();
            ThreeDSecureCallback callback = new ThreeDSecureCallback(fragment, request);
            // String.valueOf never returns null, so this check in effect depends on the nonce; a
            // missing nonce is reported to the same callback as an InvalidArgumentException, just
            // as a failed verification would be.
            if (request.getAmount() != null && request.getNonce() != null) {
                threeDSecureClient.performVerification(activity, request, callback);
            } else {
                callback.onResult(null, new InvalidArgumentException("The ThreeDSecureRequest nonce and amount cannot be null"));
            }
        }
        if (exc != null) {
            Log.d("EmbeddedPaymentFragment", "tokenizeCard: Error -> " + exc);
        }
    }

    public void onPayPalTokenized(Exception exc) {
        AdyenPaymentFragment fragment = this.fragment;
        if (exc != null) {
            fragment.hideLoadingPopup();
            Log.d("EmbeddedPaymentFragment", "tokenizePayPalAccount: Error -> " + exc);
        }
    }

    @Override
    public void onResult(ThreeDSecureResult threeDSecureResult, Exception exc) {
        AdyenPaymentFragment fragment = this.fragment;
        // Shown first so the popup stays up while authorization runs; the failure branch below
        // hides it again.
        fragment.showLoadingPopup();
        if (exc != null || threeDSecureResult == null) {
            fragment.hideLoadingPopup();
            Log.d("EmbeddedPaymentFragment", "threeDSecure: Error -> " + exc);
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), R.string.payment_methods_toast_unknown_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (threeDSecureResult != null) {
            // A result without a tokenized card, or a card without a nonce string, ends here
            // without any authorization request.
            PaymentMethodNonce paymentMethodNonce = threeDSecureResult.getTokenizedCard();
            if (paymentMethodNonce != null) {
                String nonce = paymentMethodNonce.getString();
                if (nonce != null) {
                    PaymentMethods selectedPaymentMethod = fragment.getCheckoutViewModel().selectedPaymentMethod;
                    PaymentType paymentType;
                    String paymentTypeName;
                    // paymentTypeName stays null when no method is selected or the selected method
                    // has no type.
                    if (selectedPaymentMethod != null && (paymentType = selectedPaymentMethod.getPaymentType()) != null) {
                        paymentTypeName = paymentType.name();
                    } else {
                        paymentTypeName = null;
                    }
                    String deviceData = fragment.deviceData;
                    View root = fragment.getView();
                    // Evaluates to false when the fragment's view is gone, so the method is not
                    // stored in that case.
                    boolean storePaymentMethod = root != null
                            && ((SwitchCompat) root.findViewById(R.id.storePaymentMethodSwitch)).isChecked();
                    // Only storePaymentMethod, the payment type name, the fixed payload type tag,
                    // the nonce and the device data are filled; every other field is null.
                    AuthorizationPayload payload = new AuthorizationPayload(null, null, storePaymentMethod, paymentTypeName,
                            "braintreeAuthorizationPayload", null, null, null, nonce, null, deviceData);
                    PaymentViewModel paymentViewModel = fragment.paymentViewModel;
                    PaymentMethods paymentMethod = fragment.getCheckoutViewModel().selectedPaymentMethod;
                    // Throws NullPointerException when no method is selected, so authorizePayment
                    // is never reached without one.
                    Objects.requireNonNull(paymentMethod);
                    // The order id comes from the same checkout view model that supplied the
                    // selected method.
                    paymentViewModel.authorizePayment(payload, paymentMethod,
                            fragment.getCheckoutViewModel().getOrderId(), fragment.authorizationSource, false);
                }
            }
        }
    }
}
