package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.callbacks2.ViewModelObserver
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.payment.SavedPaymentItem
import app.support.dpToPx
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import navigation.VoucherNavigator

/**
 * "Payment methods" in the account: the saved payment methods, the payment types accepted in
 * the user's country, and the active vouchers row when the user has one. The list is rendered
 * by ObserverDispatcher2 kind 12, server refusals by ObserverDispatcher kind 14; a row's remove
 * control deletes the card, and ViewModelObserver kind 6 takes the row away. The vouchers
 * come from listVouchers; a row opens its details, the add entry opens AddVoucherActivity, and
 * both lists load again when the user comes back.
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
        paymentsAdapter = PaymentsAdapter().apply {
            addEventHook(object : ClickEventHook<SavedPaymentItem>() {
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? = (viewHolder as? SavedPaymentItem.Holder)?.remove

                override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<SavedPaymentItem>, item: SavedPaymentItem) =
                    model.removeCard(item.paymentMethod, position)
            })
        }
        findViewById<RecyclerView>(R.id.rvSavedPaymentMethods).apply {
            layoutManager = LinearLayoutManager(this@PaymentDetailActivity)
            adapter = paymentsAdapter
        }
        val vouchers = VoucherAdapter()
        findViewById<RecyclerView>(R.id.rvActiveVouchers).apply {
            layoutManager = LinearLayoutManager(this@PaymentDetailActivity)
            adapter = vouchers
        }
        findViewById<View>(R.id.tvAddVoucher).setOnClickListener {
            startActivity(Intent(this, AddVoucherActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
        model.paymentMethods.observe(this, ObserverDispatcher2(this, 12))
        model.errorCode.observe(this, ObserverDispatcher(this, 14))
        model.cardRemoved.observe(this, ViewModelObserver(this, 6))
        model.vouchers.observe(this) {
            vouchers.items = it
            vouchers.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        model.load()
        model.loadVouchers()
    }

    /** One row per voucher, its name; a tap shows its details (the use button when it is active). */
    private inner class VoucherAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<VoucherDetails> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val voucher = items[position]
            (holder.itemView as TextView).text = voucher.name.orEmpty()
            holder.itemView.setOnClickListener {
                VoucherNavigator.showVoucherDetails(this@PaymentDetailActivity, voucher, voucher.state == VoucherState.ACTIVE, true)
            }
        }

        override fun getItemCount(): Int = items.size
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
