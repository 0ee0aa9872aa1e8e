package actions

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment

/**
 * Follow-up of a checkout reopened after the user left the payment (kind 1): the reservation is
 * given up and the checkout shows its quantity step again, ready for a new try.
 */
class FragmentActionRunnable(private val fragment: EmbeddedCheckoutFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 1 || fragment.view == null) return
        fragment.loader?.hide()
        fragment.cancelRequested = true
        fragment.viewModel.refreshCheckout()
        fragment.setBuyEnabled(true)
        fragment.setOtherPaymentEnabled(true)
    }
}
