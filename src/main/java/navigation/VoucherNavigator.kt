package navigation

import android.app.Activity
import android.content.Intent
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.response.VoucherDetails

/** Opens voucher screens. */
object VoucherNavigator {
    /**
     * Shows [voucher] on the voucher detail screen; [showButton] offers its use button,
     * [showToolbar] shows the screen's toolbar.
     */
    @JvmStatic
    fun showVoucherDetails(activity: Activity, voucher: VoucherDetails, showButton: Boolean, showToolbar: Boolean) {
        val intent = Intent(activity, VoucherDetailActivity::class.java)
            .putExtra("voucher", voucher)
            .putExtra("show_button", showButton)
            .putExtra("show_toolbar", showToolbar)
        activity.startActivity(intent)
    }
}
