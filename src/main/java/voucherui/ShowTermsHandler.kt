package voucherui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.gateway.local.AppConfig
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity

/** Opens the terms and conditions (the user's terms page, else the general one) in the browser. */
class ShowTermsHandler(private val activity: VoucherDetailActivity) : (View?) -> Unit {
    override fun invoke(v: View?) {
        val url = AppConfig.instance.settings.termsUrl ?: activity.getString(R.string.voucher_terms_url)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
