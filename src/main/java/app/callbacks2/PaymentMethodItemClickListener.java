/*
 * Handles a tap on a payment method row in EmbeddedCheckoutFragment. The tapped position indexes
 * newList, the method becomes the selected one, and a selection event with four properties is
 * logged. Payment starts only when the current quantity is within the voucher's maximum; otherwise
 * a toast explains the limit and the method list is shown again.
 */
package app.callbacks2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.tracking.Analytics;
import app.tracking.AnalyticsEvent;
import kotlin.Pair;

import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;

import java.util.Arrays;
import java.util.List;

public final class PaymentMethodItemClickListener implements AdapterView.OnItemClickListener {
    public final EmbeddedCheckoutFragment fragment;
    /**
     * Must hold the methods in the same order as the rows shown, because the click position is
     * used directly as the index.
     */
    public final List newList;

    public PaymentMethodItemClickListener(List list, EmbeddedCheckoutFragment embeddedCheckoutFragment) {
        this.newList = list;
        this.fragment = embeddedCheckoutFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i11, long j11) {
        EmbeddedCheckoutFragment fragment = this.fragment;
        PaymentMethods methods = (PaymentMethods) this.newList.get(i11);
        fragment.getViewModel().setSelectedPaymentMethod(methods);
        String orderId = fragment.getViewModel().getOrderId();
        Analytics analyticsManager = Analytics.INSTANCE;
        AnalyticsEvent event = AnalyticsEvent.ACTION_PAYMENT_METHOD_SELECTED_FROM_LIST;
        Pair[] params = new Pair[4];
        PaymentType paymentType = methods.getPaymentType();
        String paymentMethod = paymentType == null ? null : paymentType.name();
        params[0] = new Pair<>("Payment_Method", paymentMethod);
        params[1] = new Pair<>("Order_Id", orderId);
        String paymentProvider = methods.getPaymentProvider();
        params[2] = new Pair<>("Payment_Provider", paymentProvider);
        String providerType = methods.getProviderType();
        // Saved_Payment_Method is true only for the provider type adyenSavedPaymentMethod, false
        // for other types, and null when the provider type is missing.
        Boolean savedPaymentMethod = providerType == null ? null : Boolean.valueOf(providerType.equals("adyenSavedPaymentMethod"));
        params[3] = new Pair<>("Saved_Payment_Method", savedPaymentMethod);
        analyticsManager.logEventWithProperties(event, kotlin.collections.MapsKt.mapOf(params));
        // For example, a quantity of 3 with a voucher maximum of 2 shows the toast with "2"
        // inserted and starts no payment.
        if (fragment.getViewModel().quantity > fragment.getViewModel().getVoucherMaxQuantity()) {
            Context context = fragment.requireContext();
            String string = fragment.getResources().getString(R.string.checkout_view_toast_voucher_not_applicable_for_quantity);
            String message = String.format(string, Arrays.copyOf(new Object[]{String.valueOf(fragment.getViewModel().getVoucherMaxQuantity())}, 1));
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            fragment.showPaymentMethodList(true);
        } else {
            View root = fragment.getView();
            ((ListView) (root != null ? root.findViewById(R.id.optionList) : null)).setEnabled(false);
            fragment.showLoader();
            fragment.startEmbeddedPayment(methods);
        }
    }
}
