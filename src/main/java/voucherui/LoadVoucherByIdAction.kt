/*
 * Loads a voucher known only by its id for the voucher screen. The details come first and are
 * bound to the screen, then the stores where the voucher can be used. Each call goes through
 * voucherCall, which checks the token and retries once after a 401.
 */
package voucherui

import android.widget.Toast
import app.support.logNonFatal
import com.app.tgtg.R
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import kotlinx.coroutines.CoroutineScope

/** Loads the voucher [voucherId] and the stores where it can be used, then shows it. */
class LoadVoucherByIdAction(
    private val activity: VoucherDetailActivity,
    private val voucherId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val voucher = voucherCall { api, userId -> api.getVoucherDetails(voucherId, VoucherDetailRequest(userId)) }
            activity.bindVoucher(voucher)
            activity.filteredStores = voucherCall { api, userId ->
                api.getVoucherStoreFilters(voucherId, VoucherFilterRequest(userId))
            }.stores?.toTypedArray()
        } catch (e: Exception) {
            logNonFatal(e)
            Toast.makeText(activity, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            // Unlike the refresh of a voucher already shown, any failure here closes the screen.
            // This includes a failed stores call after the voucher was already bound.
            activity.finish()
        }
    }
}
