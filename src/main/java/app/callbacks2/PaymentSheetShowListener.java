/*
 * Turns the payment method the user picked into the first view state of the payment flow when the
 * payment sheet dialog is shown. The fragment's selected methods are handed to its view model. A
 * state is then chosen from the provider (Adyen, Braintree or voucher), the provider type and the
 * payment type, and posted to the view model's viewState LiveData, whose observers drive the rest
 * of the flow. The fragment's flowStarted flag limits this to one run per fragment.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;

import app.adyen.AdyenMapper;
import app.payment.BcmcState;
import app.payment.BiometricState;
import app.payment.CardFormState;
import app.payment.CardState;
import app.payment.ErrorState;
import app.payment.GooglePayState;
import app.payment.IdealState;
import app.payment.MBWayState;
import app.payment.PaymentViewModel;
import app.payment.PaymentViewState;
import app.payment.RecurringViewState;
import app.payment.RedirectState;
import app.payment.RetryState;
import app.payment.StoredCardState;
import app.payment.StoredMethodState;
import app.payment.SubmitState;
import app.payment.UnknownState;
import app.payment.VoucherState2;
import app.payment.WebState;
import app.settings.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentSheetShowListener implements DialogInterface.OnShowListener {
    public final AdyenPaymentFragment fragment;

    public PaymentSheetShowListener(AdyenPaymentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        AdyenPaymentFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Returns early when the flow already ran or the fragment was opened to resume a flow, so
        // showing the dialog again never posts a second starting state.
        if (fragment.flowStarted || fragment.requireArguments().getBoolean("resumePaymentFlow", false)) {
            return;
        }
        // The loading indicator appears before any state is chosen and stays up even when no
        // branch below posts a state.
        fragment.showLoading();
        PaymentViewModel paymentViewModel2 = fragment.paymentViewModel;
        // paymentViewModel must be assigned before the dialog is shown; otherwise this throws the
        // uninitialized-property error.
        if (paymentViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            throw null;
        }
        PaymentMethods paymentMethods = fragment.selectedMethods;
        // The fragment must hold a selection by now; a null value throws here before anything is
        // posted.
        Intrinsics.checkNotNull(paymentMethods);
        // Stored on the view model so the handlers of the posted states read the same selection.
        paymentViewModel2.selectedPaymentMethods = paymentMethods;
        String paymentProvider2 = paymentMethods.getPaymentProvider();
        // A null provider skips every branch, yet flowStarted is still set below, leaving the
        // sheet loading with no state.
        if (paymentProvider2 != null) {
            int i2 = -1;
            // The hash picks a candidate case and equals confirms it, so a different provider with
            // a colliding hash only reaches break; unknown providers post nothing.
            switch (paymentProvider2.hashCode()) {
                case 62142399:
                    if (paymentProvider2.equals("ADYEN")) {
                        // Saved Adyen methods post a state only for credit cards and Bancontact
                        // cards; any other payment type posts nothing.
                        if (Intrinsics.areEqual(paymentMethods.getProviderType(), "adyenSavedPaymentMethod")) {
                            if (paymentMethods.getPaymentType() == PaymentType.CREDITCARD) {
                                // A card whose identifier is among the locally saved card IDs goes
                                // through biometric confirmation; a card with no identifier or one
                                // not in that set is shown as a stored card built by the Adyen
                                // mapper.
                                if (paymentMethods.getCardIdentifier() != null
                                        && AppSettings.INSTANCE.getSavedCardIds().contains(paymentMethods.getCardIdentifier())) {
                                    paymentViewModel2.getViewState().setValue(new BiometricState(paymentMethods));
                                }
                                else {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState = paymentViewModel2.getViewState();
                                    final StoredPaymentMethod storedPaymentMethod = AdyenMapper.toStoredPaymentMethod(paymentMethods);
                                    viewState.setValue(new StoredCardState(storedPaymentMethod));
                                }
                            }
                            else if (paymentMethods.getPaymentType() == PaymentType.BCMCCARD) {
                                // A saved Bancontact card needs no further input and goes straight
                                // to the submit state with the raw selection.
                                paymentViewModel2.getViewState().setValue(new SubmitState(paymentMethods));
                            }
                        }
                        else if (Intrinsics.areEqual(paymentMethods.getProviderType(), "adyenPaymentMethod")) {
                            // i2 stays -1 when the payment type is null, which falls to default
                            // and posts nothing, as does any view type outside 1 to 11.
                            PaymentType paymentType2 = paymentMethods.getPaymentType();
                            if (paymentType2 != null) {
                                i2 = PaymentViewModel.viewTypeOf(paymentType2);
                            }
                            // Cases 1 to 4 and 10 build an Adyen PaymentMethod from the selection;
                            // cases 5 to 9 and 11 pass the raw Adyen payload string, which must be
                            // non-null or checkNotNull throws. For example, view type 9 posts a
                            // WebState carrying that payload.
                            switch (i2) {
                                default: {
                                    break;
                                }
                                case 11: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState9 = paymentViewModel2.getViewState();
                                    final String adyenPayload9 = paymentMethods.getAdyenPayload();
                                    Intrinsics.checkNotNull(adyenPayload9);
                                    viewState9.setValue(new RetryState(adyenPayload9));
                                    break;
                                }
                                case 10: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState2 = paymentViewModel2.getViewState();
                                    final PaymentMethod paymentMethod2 = AdyenMapper.toPaymentMethod(paymentMethods);
                                    viewState2.setValue(new MBWayState(paymentMethod2));
                                    break;
                                }
                                case 9: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState3 = paymentViewModel2.getViewState();
                                    final String adyenPayload2 = paymentMethods.getAdyenPayload();
                                    Intrinsics.checkNotNull(adyenPayload2);
                                    viewState3.setValue(new WebState(adyenPayload2));
                                    break;
                                }
                                case 8: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState4 = paymentViewModel2.getViewState();
                                    final String adyenPayload3 = paymentMethods.getAdyenPayload();
                                    Intrinsics.checkNotNull(adyenPayload3);
                                    viewState4.setValue(new RedirectState(adyenPayload3));
                                    break;
                                }
                                case 7: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState5 = paymentViewModel2.getViewState();
                                    final String adyenPayload4 = paymentMethods.getAdyenPayload();
                                    Intrinsics.checkNotNull(adyenPayload4);
                                    viewState5.setValue(new UnknownState(adyenPayload4));
                                    break;
                                }
                                case 6: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState6 = paymentViewModel2.getViewState();
                                    final String adyenPayload5 = paymentMethods.getAdyenPayload();
                                    Intrinsics.checkNotNull(adyenPayload5);
                                    viewState6.setValue(new VoucherState2(adyenPayload5));
                                    break;
                                }
                                case 5: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState7 = paymentViewModel2.getViewState();
                                    final String adyenPayload6 = paymentMethods.getAdyenPayload();
                                    Intrinsics.checkNotNull(adyenPayload6);
                                    viewState7.setValue(new ErrorState(adyenPayload6));
                                    break;
                                }
                                case 4: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState8 = paymentViewModel2.getViewState();
                                    final PaymentMethod paymentMethod3 = AdyenMapper.toPaymentMethod(paymentMethods);
                                    viewState8.setValue(new IdealState(paymentMethod3));
                                    break;
                                }
                                case 3: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState10 = paymentViewModel2.getViewState();
                                    final PaymentMethod paymentMethod4 = AdyenMapper.toPaymentMethod(paymentMethods);
                                    viewState10.setValue(new BcmcState(paymentMethod4));
                                    break;
                                }
                                case 2: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState11 = paymentViewModel2.getViewState();
                                    final PaymentMethod paymentMethod5 = AdyenMapper.toPaymentMethod(paymentMethods);
                                    viewState11.setValue(new GooglePayState(paymentMethod5));
                                    break;
                                }
                                case 1: {
                                    final androidx.lifecycle.MutableLiveData<PaymentViewState> viewState12 = paymentViewModel2.getViewState();
                                    final PaymentMethod paymentMethod6 = AdyenMapper.toPaymentMethod(paymentMethods);
                                    viewState12.setValue(new CardState(paymentMethod6));
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // Braintree saved methods are recognised by provider type; every other Braintree
                // provider type is handled as a new method in the else branch.
                case 1866359668:
                    if (paymentProvider2.equals("BRAINTREE")) {
                        if (Intrinsics.areEqual(paymentMethods.getProviderType(), "braintreeSavedPaymentMethod")) {
                            final PaymentType paymentType3 = paymentMethods.getPaymentType();
                            if (paymentType3 != null) {
                                i2 = PaymentViewModel.viewTypeOf(paymentType3);
                            }
                            // A saved Braintree method posts a state only for view type 1; any
                            // other type leaves the sheet loading.
                            if (i2 == 1) {
                                paymentViewModel2.getViewState().setValue(new StoredMethodState(paymentMethods));
                            }
                        }
                        else {
                            final PaymentType paymentType4 = paymentMethods.getPaymentType();
                            if (paymentType4 != null) {
                                i2 = PaymentViewModel.viewTypeOf(paymentType4);
                            }
                            // A new Braintree method with view type 1 shows the card form; view
                            // type 6 shows the recurring state only when the view model already
                            // has a configuration, and otherwise nothing is posted.
                            if (i2 == 1) {
                                paymentViewModel2.getViewState().setValue(new CardFormState(paymentMethods));
                            }
                            else if (i2 == 6 && paymentViewModel2.configuration != null) {
                                paymentViewModel2.getViewState().setValue(new RecurringViewState(paymentMethods));
                            }
                        }
                    }
                    break;
                case 1358174862:
                    // Vouchers skip the provider-type and payment-type checks and always post the
                    // Voucher state with the whole selection.
                    if (paymentProvider2.equals("VOUCHER")) {
                        paymentViewModel2.getViewState().setValue(new PaymentViewState.Voucher(paymentMethods));
                    }
                    break;
            }
        }
        // Set after every path that does not throw, including those that posted nothing, so later
        // onShow calls stop at the guard above.
        fragment.flowStarted = true;
    }
}
