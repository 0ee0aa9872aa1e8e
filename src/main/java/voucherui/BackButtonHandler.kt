/*
 * Sends a toolbar back click to the voucher screen's usual back handling; the clicked view is not
 * used.
 */
package voucherui

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

/** The toolbar's back button. */
class BackButtonHandler(private val activity: VoucherDetailActivity) : (View?) -> Unit {
    override fun invoke(v: View?) {
        activity.onBackPressed()
    }
}
