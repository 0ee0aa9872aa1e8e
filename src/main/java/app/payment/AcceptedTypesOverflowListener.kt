package app.payment

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.popup.PaymentMethodIcon
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.model.remote.payment.PaymentMethods

/**
 * The payment-details screen's accepted-type icons, re-laid when an end icon is clipped: the row is
 * refilled with icons that share its width, as LayoutCheckListener does for the checkout's row.
 */
class AcceptedTypesOverflowListener(
    private val row: View,
    private val activity: PaymentDetailActivity,
    private val methods: ArrayList<PaymentMethods>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        row.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val icons = row as LinearLayout
        if (icons.getChildAt(0).getLocalVisibleRect(Rect()) && icons.getChildAt(icons.childCount - 1).getLocalVisibleRect(Rect())) {
            return
        }
        icons.removeAllViews()
        for (method in methods) {
            if (method.providerType == "adyenPaymentMethod") {
                icons.addView(PaymentMethodIcon(activity, method.paymentType!!.iconResId).apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                })
            }
        }
    }
}
