package app.payment

import android.view.View
import android.view.ViewTreeObserver
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.model.remote.payment.PaymentMethods

/** Fits the payment-details screen's accepted-type icons into one row ("+N" for the rest). */
class AcceptedTypesOverflowListener(
    private val row: View,
    private val activity: PaymentDetailActivity,
    private val methods: ArrayList<PaymentMethods>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (activity.isFinishing) {
            row.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        fitPaymentIcons(row, this)
    }
}
