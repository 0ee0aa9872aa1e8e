/*
 * Shows the refund choice for a support ticket by handing the view and the parcelled response to
 * AutoRefundPresenter. If the extra is missing, it shows a generic error toast and closes at once.
 */
package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import android.os.Bundle
import android.widget.Toast
import app.autorefund.AutoRefundPresenter
import app.autorefund.AutoRefundView
import app.autorefund.ContextHolder
import app.base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse

/**
 * Offers the refund that a support ticket earned ("supportTicketResponse" extra): back to the
 * original payment, or no refund.
 */
class AutoRefundActivity : BaseActivity() {

    internal lateinit var view: AutoRefundView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val response = intent.getParcelableExtra<ConsumerSupportResponse>("supportTicketResponse")
        if (response == null) {
            Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            finish()
            // The return keeps the view and presenter from being built, so view stays
            // uninitialized on this path.
            return
        }
        view = AutoRefundView(this)
        setContentView(view)
        AutoRefundPresenter(this, view, ContextHolder(this), this, response)
    }

    override fun finish() {
        super.finish()
        // Every close, including the missing-extra one, slides this screen down while the screen
        // below stays in place.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
    }
}
