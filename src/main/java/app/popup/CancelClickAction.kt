/*
 * Runs when the user confirms cancelling a third-party payment wait. It tells the dialog's
 * listener if one is set; otherwise it posts a runnable to the host activity after 500 ms. It then
 * tracks the cancellation and dismisses the dialog.
 */
package app.popup

import android.os.Handler
import android.os.Looper
import app.callbacks2.ActionRunnable
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.itemview.animations.ActivityRefreshRunnable
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity

class CancelClickAction(
    private val fragment: WaitThirdPartyDialog,
    private val orderId: String?
) : () -> Unit {
    override fun invoke() {
        // If the dialog is already gone, nothing happens at all and no analytics event is sent.
        fragment.dialog?.let { dialog ->
            if (fragment.listener != null) {
                fragment.listener?.onCancel(orderId)
            } else {
                // Host activities of any other type get no delayed runnable.
                when (val hostActivity = fragment.activity) {
                    is ItemViewActivity -> Handler(Looper.getMainLooper()).postDelayed(ActivityRefreshRunnable(hostActivity, 0), 500)
                    is DonationActivity -> Handler().postDelayed(ActionRunnable(hostActivity, 1), 500)
                }
            }
            // A null order id is tracked as an empty string.
            Analytics.instance.track(AnalyticsEvent.ACTION_CANCEL_THIRDPARTY_PAYMENT, "Order_Id", orderId ?: "")
            dialog.dismiss()
        }
    }
}
