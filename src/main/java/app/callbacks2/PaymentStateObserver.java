/*
 * Observes an AdyenPaymentFragment's component in two modes, chosen by kind. In mode 0 it watches
 * ComponentError values and acts only while the fragment is redirecting and the message is exactly
 * "Redirect to app failed.". It then ends the redirect and cancels the view model's payment and
 * polling jobs. It also posts DeferredActionRunnable kind 1 to run 100 ms later, which reports the
 * redirect and dismisses the fragment. In any other mode it watches GenericComponentState, enables
 * the pay button only for a valid state and binds its click to a submit handler chosen by payment
 * method type.
 */
package app.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.model.payments.request.MBWayPaymentMethod;
import com.app.tgtg.R;

import app.support.AppExtensions;
import kotlin.jvm.internal.Intrinsics;
import app.payment.PaymentViewModel;
import kotlinx.coroutines.Job;

public final class PaymentStateObserver implements Observer<Object> {
    // 0 observes component errors, any other value observes component state
    public final int kind;
    public final AdyenPaymentFragment fragment;

    public PaymentStateObserver(AdyenPaymentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        View view = null;
        switch (kind) {
            case 0: {
                AdyenPaymentFragment fragment = this.fragment;
                ComponentError componentError = (ComponentError) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Any other message, or any error while not redirecting, is ignored.
                if (fragment.isRedirecting && Intrinsics.areEqual(componentError.getErrorMessage(), "Redirect to app failed.")) {
                    fragment.setRedirecting(false);
                    // paymentViewModel is late-initialised; reaching here before it is set throws
                    // UninitializedPropertyAccessException.
                    PaymentViewModel paymentViewModel = fragment.paymentViewModel;
                    if (paymentViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                        throw null;
                    }
                    // Either job may be null if it never started; each is cancelled only when
                    // present.
                    Job paymentJob = paymentViewModel.paymentJob;
                    if (paymentJob != null) {
                        paymentJob.cancel(null);
                    }
                    Job pollingJob = paymentViewModel.pollingJob;
                    if (pollingJob != null) {
                        pollingJob.cancel(null);
                    }
                    // Posting on the main looper runs the redirect report on the main thread, 100
                    // ms after both jobs are cancelled.
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(fragment, 1), 100L);
                }
                return;
            }
            default: {
                AdyenPaymentFragment fragment = this.fragment;
                GenericComponentState state = (GenericComponentState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (fragment.getView() != null) {
                    View view1 = fragment.getView();
                    ((Button) (view1 == null ? null : view1.findViewById(R.id.btnPay))).setEnabled(state.isValid());
                    View view2 = fragment.getView();
                    if (view2 != null) {
                        view = view2.findViewById(R.id.btnPay);
                    }
                    Intrinsics.checkNotNullExpressionValue(view, "btnPay");
                    // Only an MBWayPaymentMethod gets MbWayPaymentSubmit; every other payment
                    // method type gets IdealPaymentSubmit.
                    AppExtensions.setOnClick(view, state.getData().getPaymentMethod() instanceof MBWayPaymentMethod
                            ? new MbWayPaymentSubmit(fragment, state) : new IdealPaymentSubmit(fragment, state));
                }
                return;
            }
        }
    }
}
