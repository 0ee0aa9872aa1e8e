package app.callbacks2;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.ThreeDSecureRequest;
import com.braintreepayments.api.ThreeDSecureResult;

import app.analytics.l1_2;
import app.analytics.o1_2;
import app.analytics.p1_2;

/**
 * Serves two roles by interface. b() uploads events through host. c() continues 3-D Secure with
 * host as the fragment and payload as the request, so the fields must match the role used.
 */
public final class ThreeDSecureCallback implements kc.a.a_2, p1_2 {

    public final Object host;
    public final Object payload;

    public ThreeDSecureCallback(Object obj, Object obj2) {
        this.host = obj;
        this.payload = obj2;
    }

    @Override // kc.a.a_2
    public Object b() {
        ic.j_2 uploader = (ic.j_2) this.host;
        Iterable events = (Iterable) this.payload;
        uploader.c.j(events);
        return null;
    }

    @Override // k7.p1_2
    public void c(ThreeDSecureResult threeDSecureResult, Exception exc) {
        AdyenPaymentFragment fragment = (AdyenPaymentFragment) this.host;
        ThreeDSecureRequest request = (ThreeDSecureRequest) this.payload;
        // An error is shown as a toast, but a result delivered in the same call is still
        // processed.
        if (exc != null) {
            Toast.makeText(fragment.requireContext(), exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (threeDSecureResult != null) {
            o1_2 threeDSecureClient = fragment.threeDSecureClient;
            FragmentActivity activity = fragment.requireActivity();
            com.adyen.checkout.card.c_2 resultCallback = new com.adyen.checkout.card.c_2(fragment, 2);
            // The original request and the first result are passed on to finish the check.
            threeDSecureClient.b.c(new l1_2(threeDSecureClient, activity, request, threeDSecureResult, resultCallback));
        }
    }
}
