/*
 * Applies one boolean later, when run, to either an EmbeddedCheckoutFragment or a
 * PaypalDialogHelper, chosen by tag. For the fragment, the flag is stored as keepPaymentOpen
 * before checkout refresh is requested from the view model. For the helper, it records whether the
 * dialog is shown.
 */
package app.callbacks2;

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;

import app.main.push.PaypalDialogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class CheckoutFlagRunnable implements Runnable {
    // 0 updates the checkout fragment, any other value the PayPal dialog helper
    public final int tag;
    /**
     * Cast by tag in run, so it must be the type that tag selects.
     */
    public final Object of;
    public final boolean z;

    public CheckoutFlagRunnable(Object of, boolean z, int tag) {
        this.tag = tag;
        this.of = of;
        this.z = z;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) of;
                boolean flag = z;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.keepPaymentOpen = flag;
                fragment.getViewModel().refreshCheckout();
                return;
            }
            default: {
                PaypalDialogHelper helper = (PaypalDialogHelper) of;
                boolean flag = z;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                helper.setDialogShown(flag);
                return;
            }
        }
    }
}
