/*
 * Click handler for using a voucher: it brings the main screen forward with default startup
 * extras, slides it in and closes the voucher screen.
 */
package voucherui

import android.content.Intent
import android.os.Parcelable
import android.view.View
import app.support.Destination
import app.support.StartupAction
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

/** "Use voucher": back to the main screen to pick something to buy with it. */
class UseVoucherHandler(private val activity: VoucherDetailActivity) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // CLEAR_TOP with SINGLE_TOP reuses a running main screen and drops the screens above it.
        // The null filter and token are cast so Kotlin picks the Parcelable and String putExtra
        // overloads.
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("DESTINATION", Destination.DEFAULT)
                .putExtra("ACTION", StartupAction.NONE)
                .putExtra("FILTER", null as Parcelable?)
                .putExtra("TOKEN", null as String?)
        )
        // This is called right after startActivity so the slide animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        activity.finish()
    }
}
