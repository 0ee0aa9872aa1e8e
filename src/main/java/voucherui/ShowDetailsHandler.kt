/*
 * Click handler that lists, in a dialog, the names of the stores where the voucher can be used.
 */
package voucherui

import android.app.AlertDialog
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

/** Lists the stores where the voucher can be used (once they are loaded). */
class ShowDetailsHandler(private val activity: VoucherDetailActivity) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // Stores without a name are dropped. Before the stores load, filteredStores is null, so
        // the list is empty.
        val stores = activity.filteredStores?.mapNotNull { it.storeName }.orEmpty()
        AlertDialog.Builder(activity)
            .setTitle(R.string.voucher_details_stores_title)
            .apply {
                // An empty list shows the all-stores message instead of rows. The rows have no
                // click listener.
                if (stores.isEmpty()) setMessage(R.string.voucher_details_stores_all)
                else setItems(stores.toTypedArray(), null)
            }
            .setPositiveButton(R.string.voucher_details_close, null)
            .show()
    }
}
