package app.callbacks2

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment

/**
 * OK on the "reservation could not continue" popup: the checkout starts again on its quantity
 * step, with its buttons usable.
 */
class ErrorPopupAction(private val fragment: EmbeddedCheckoutFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.view == null) return
        fragment.loader?.hide()
        fragment.setBuyEnabled(true)
        fragment.setOtherPaymentEnabled(true)
        fragment.restartCheckout(false)
    }
}
