package app.payment

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity

/** Closing the "country not supported" popup leaves the payment-details screen. */
class UnsupportedCountryAction(private val activity: PaymentDetailActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}

/** Closing the "no payment methods available" popup leaves the payment-details screen. */
class NoPaymentMethodsAction(private val activity: PaymentDetailActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
