/*
 * Receives the result of a payment component availability check for an EmbeddedCheckoutFragment.
 * It first stores the given PaymentMethods on the fragment's view model, then passes the boolean
 * result to googlePayConsumer. As a result, the consumer always runs after the view model holds
 * the methods.
 */
package app.callbacks2;

import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.model.remote.payment.PaymentMethods;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

public final class GooglePayAvailabilityCallback implements ComponentAvailableCallback {
    public final EmbeddedCheckoutFragment fragment;
    public final PaymentMethods paymentMethods;
    public final Consumer googlePayConsumer;

    public GooglePayAvailabilityCallback(EmbeddedCheckoutFragment fragment, PaymentMethods paymentMethods, Consumer googlePayConsumer) {
        this.fragment = fragment;
        this.paymentMethods = paymentMethods;
        this.googlePayConsumer = googlePayConsumer;
    }

    @Override
    public final void onAvailabilityResult(boolean available, PaymentMethod paymentMethod, Configuration configuration) {
        EmbeddedCheckoutFragment fragment = this.fragment;
        PaymentMethods paymentMethods = this.paymentMethods;
        Consumer consumer = this.googlePayConsumer;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(consumer, "$googlePayConsumer");
        // paymentMethod must be non-null although only the flag is passed on; configuration is not
        // checked and may be null.
        Intrinsics.checkNotNullParameter(paymentMethod, "$noName_1");
        fragment.getViewModel().paymentMethods = paymentMethods;
        // available is boxed to a Boolean to fit the raw Consumer.
        consumer.accept(available);
    }
}
