package app.checkout

import android.view.View
import android.view.ViewTreeObserver
import app.payment.fitPaymentIcons
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment

/** Fits the checkout's accepted-payment icons into one row ("+N" for the rest). */
class PaymentIconsOverflowListener(
    private val row: View,
    private val fragment: EmbeddedCheckoutFragment,
    private val icons: HashSet<Int>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (fragment.view == null) {
            row.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        fitPaymentIcons(row, this)
    }
}
