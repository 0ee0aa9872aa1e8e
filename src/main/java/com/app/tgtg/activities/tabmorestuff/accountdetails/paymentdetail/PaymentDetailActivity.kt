package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.payment.SavedPaymentItem
import com.app.tgtg.R
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * "Payment methods" in the account: the saved payment methods, the payment types accepted in
 * the user's country, and the active vouchers row when the user has one. The list is rendered
 * by ObserverDispatcher2 kind 12, server refusals by ObserverDispatcher kind 14.
 */
class PaymentDetailActivity : BaseActivity() {

    private val model: PaymentDetailViewModel by viewModels()

    /** The saved payment methods list: one FastAdapter over one [itemAdapter]. */
    class PaymentsAdapter : FastAdapter<SavedPaymentItem>() {
        val itemAdapter = ItemAdapter<SavedPaymentItem>()

        init {
            addAdapter(0, itemAdapter)
        }
    }

    var paymentsAdapter: PaymentsAdapter? = null

    fun viewModel(): PaymentDetailViewModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_detail_view)
        paymentsAdapter = PaymentsAdapter()
        findViewById<RecyclerView>(R.id.rvSavedPaymentMethods).apply {
            layoutManager = LinearLayoutManager(this@PaymentDetailActivity)
            adapter = paymentsAdapter
        }
        findViewById<RecyclerView>(R.id.rvActiveVouchers).layoutManager = LinearLayoutManager(this)
        model.paymentMethods.observe(this, ObserverDispatcher2(this, 12))
        model.errorCode.observe(this, ObserverDispatcher(this, 14))
        model.load()
    }

    /** Shows the "no saved payment methods" text when the user has none. */
    fun setNoSavedMethods(noSaved: Boolean) {
        findViewById<TextView>(R.id.tvNoSavedMethods).visibility = if (noSaved) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rvSavedPaymentMethods).visibility = if (noSaved) View.GONE else View.VISIBLE
    }

    companion object {
        const val REQUEST_CODE = 703
    }
}
