/*
 * Serves two unrelated callback roles, and the meaning of host and payload depends on which one is
 * invoked. As a SynchronizationGuard critical section, host is an EventStore and payload its
 * events, and execute records them as sent successfully. As a ThreeDSecureResultCallback, host is
 * the AdyenPaymentFragment and payload the ThreeDSecureRequest; onResult continues the
 * verification and passes the outcome to CardTokenizationCallback, which authorizes the payment.
 */
package app.callbacks2;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.ThreeDSecureRequest;
import com.braintreepayments.api.ThreeDSecureResult;

import com.braintreepayments.api.ThreeDSecureClient;
import com.braintreepayments.api.ThreeDSecureResultCallback;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ThreeDSecureCallback implements SynchronizationGuard.CriticalSection<Object>, ThreeDSecureResultCallback {

    /**
     * Cast on each use, so a type that does not fit the invoked role throws ClassCastException.
     */
    public final Object host;
    public final Object payload;

    public ThreeDSecureCallback(Object obj, Object obj2) {
        this.host = obj;
        this.payload = obj2;
    }

    @Override
    public Object execute() {
        EventStore uploader = (EventStore) this.host;
        Iterable events = (Iterable) this.payload;
        uploader.recordSuccess(events);
        return null;
    }

    @Override
    public void onResult(ThreeDSecureResult threeDSecureResult, Exception exc) {
        AdyenPaymentFragment fragment = (AdyenPaymentFragment) this.host;
        ThreeDSecureRequest request = (ThreeDSecureRequest) this.payload;
        // The error message is shown, but handling goes on, so a result that arrives together with
        // an exception is still continued.
        if (exc != null) {
            Toast.makeText(fragment.requireContext(), exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (threeDSecureResult != null) {
            ThreeDSecureClient threeDSecureClient = fragment.threeDSecureClient;
            FragmentActivity activity = fragment.requireActivity();
            CardTokenizationCallback resultCallback = new CardTokenizationCallback(fragment);
            // Uses the client that CardTokenizationCallback stored on the fragment, so
            // verification continues on the client that started it.
            threeDSecureClient.continuePerformVerification(activity, request, threeDSecureResult, resultCallback);
        } else {
            // The check ends here, so the loader shown on the pay tap is hidden.
            fragment.hideLoadingPopup();
        }
    }
}
