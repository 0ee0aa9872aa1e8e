/*
 * Observes LiveData for an AdyenPaymentFragment in two modes, chosen by kind. In mode 0 it
 * receives a payment string and clears the redirect state. If biometrics are available, it then
 * offers a popup whose yes and no actions both carry that string, and freezes the pay form while
 * the popup is open; otherwise it starts payment from the view model's payment details. In any
 * other mode it receives a GenericComponentState, enables the pay button only when that state is
 * valid and binds the button to submit it.
 */
package app.callbacks2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.GenericComponentState;
import com.app.tgtg.R;

import androidx.core.content.ContextCompat;
import app.popup.ConfirmPopupBuilder;
import app.support.AppExtensions;
import kotlin.jvm.internal.Intrinsics;

public final class BiometricStateObserver implements Observer<Object> {
    // 0 handles the payment string, any other value observes component state
    public final int kind;
    public final AdyenPaymentFragment fragment;

    public BiometricStateObserver(AdyenPaymentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        View view = null;
        switch (kind) {
            case 0: {
                AdyenPaymentFragment fragment = this.fragment;
                String str = (String) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Redirecting is cleared before either branch runs, so it ends whether the popup
                // is shown or payment starts at once.
                fragment.setRedirecting(false);
                // A result of 0 from canAuthenticate means authentication is available; any other
                // result takes the else branch and pays without a popup.
                if (BiometricManager.from(fragment.requireContext()).canAuthenticate(15) == 0) {
                    Intrinsics.checkNotNullExpressionValue(str, "it");
                    ConfirmPopupBuilder confirmPopupBuilder = new ConfirmPopupBuilder(fragment.requireActivity());
                    confirmPopupBuilder.setTitle(fragment.getString(R.string.checkout_enble_biometrics_title));
                    confirmPopupBuilder.setDescription(fragment.getString(R.string.checkout_enble_biometrics_description));
                    confirmPopupBuilder.setPositiveText(R.string.checkout_enble_biometrics_btn_yes);
                    // Yes saves the card with str and no selects the payment method with str, so
                    // both answers act on the same string this observer received.
                    confirmPopupBuilder.setPositiveAction(new SaveBiometricCard(fragment, str));
                    confirmPopupBuilder.setNegativeText(R.string.checkout_enble_biometrics_btn_no);
                    confirmPopupBuilder.negativeAction = new SelectPaymentMethod(fragment, str);
                    confirmPopupBuilder.setFocusable(false);
                    View anchor = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(anchor, "requireView()");
                    confirmPopupBuilder.anchorView = anchor;
                    confirmPopupBuilder.show();
                    // While the popup is up, the pay and cancel buttons are disabled and the store
                    // switch stops taking clicks, so the popup is the only thing the user can
                    // answer.
                    View view2 = fragment.getView();
                    ((Button) (view2 == null ? null : view2.findViewById(R.id.btnPay))).setEnabled(false);
                    View view3 = fragment.getView();
                    ((Button) (view3 == null ? null : view3.findViewById(R.id.btnCancel))).setEnabled(false);
                    View view4 = fragment.getView();
                    ((SwitchCompat) (view4 == null ? null : view4.findViewById(R.id.storePaymentMethodSwitch))).setClickable(false);
                    View view5 = fragment.getView();
                    // The overlay is added only when paymentUis already holds at least one child
                    // view; with no payment views there is nothing to cover.
                    if (((LinearLayout) (view5 == null ? null : view5.findViewById(R.id.paymentUis))).getChildCount() > 0) {
                        View view6 = fragment.getView();
                        FrameLayout layout = (FrameLayout) (view6 == null ? null : view6.findViewById(R.id.llContainer));
                        if (layout != null) {
                            // transparent overlay that swallows touches on the payment form
                            ImageView overlay = new ImageView(fragment.requireContext());
                            // -1 is MATCH_PARENT, so the overlay spans the whole container in both
                            // directions.
                            overlay.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                            overlay.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), android.R.color.transparent));
                            overlay.setClickable(true);
                            layout.addView(overlay);
                        }
                        View view7 = fragment.getView();
                        LinearLayout paymentUis = (LinearLayout) (view7 != null ? view7.findViewById(R.id.paymentUis) : view);
                        if (paymentUis != null) {
                            // Asks the payment views to lay out again after the overlay was added.
                            paymentUis.requestLayout();
                        }
                    }
                } else {
                    // Without biometrics the string is not used; payment starts from the details
                    // the view model already holds.
                    fragment.startPayment(fragment.getViewModel().getPaymentDetails());
                }
                return;
            }
            default: {
                AdyenPaymentFragment fragment = this.fragment;
                GenericComponentState state = (GenericComponentState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A state can arrive when the fragment has no view; the null check then skips all
                // button work.
                if (fragment.getView() != null) {
                    View view1 = fragment.getView();
                    ((Button) (view1 == null ? null : view1.findViewById(R.id.btnPay))).setEnabled(state.isValid());
                    View view2 = fragment.getView();
                    if (view2 != null) {
                        view = view2.findViewById(R.id.btnPay);
                    }
                    Intrinsics.checkNotNullExpressionValue(view, "btnPay");
                    // A new CardPaymentSwitchSubmit holding this exact state is bound on each
                    // update, so a click submits the latest state received.
                    AppExtensions.setOnClick(view, new CardPaymentSwitchSubmit(fragment, state));
                }
                return;
            }
        }
    }
}
