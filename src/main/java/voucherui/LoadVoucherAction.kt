/*
 * Refreshes a voucher that is already on screen. The action runs as a suspend function with a
 * coroutine scope. It fetches fresh details through voucherCall, binds them, then loads the stores
 * where the voucher can be used. Any failure is logged and shown as a toast, and the screen stays
 * open.
 */
package voucherui

import android.widget.Toast
import app.support.logNonFatal
import com.app.tgtg.R
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The screen already shows [voucher]: its current state is fetched and shown again, and the
 * stores where it can be used are loaded.
 */
class LoadVoucherAction(
    private val activity: VoucherDetailActivity,
    private val voucher: VoucherDetails
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without an id nothing can be fetched, so the voucher already shown stays as it is.
        val id = voucher.id ?: return
        try {
            val fresh = voucherCall { api, userId -> api.getVoucherDetails(id, VoucherDetailRequest(userId)) }
            activity.bindVoucher(fresh)
            // This runs only after the details call succeeded. If it fails, the new details stay
            // shown and filteredStores keeps its earlier value.
            activity.filteredStores = voucherCall { api, userId ->
                api.getVoucherStoreFilters(id, VoucherFilterRequest(userId))
            }.stores?.toTypedArray()
        } catch (e: Exception) {
            logNonFatal(e)
            Toast.makeText(activity, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
        }
    }
}
