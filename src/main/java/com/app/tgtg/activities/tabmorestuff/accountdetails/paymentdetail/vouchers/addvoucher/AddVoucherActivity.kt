package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import app.base.BaseActivity
import app.ixnelor.ViewActionConsumer
import app.support.addTextWatcher
import app.voucher.AddVoucherViewModel
import com.app.tgtg.R

/**
 * The user types a voucher code and adds it to the account. The add button runs
 * ViewActionConsumer kind 10 (the back-end call); its answer is shown by MultiResultHandler.
 */
class AddVoucherActivity : BaseActivity() {

    @JvmField
    val viewModel: Lazy<AddVoucherViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_voucher_view)
        val field = findViewById<EditText>(R.id.textField)
        addTextWatcher(field, app.locationpicker.ViewEventConsumer2(this, 8)::accept)
        field.post(app.callbacks.ViewActionRunnable(this, 10))
        val submit = ViewActionConsumer(this, 10)
        findViewById<Button>(R.id.btnAddVoucher).setOnClickListener {
            viewModel.value.lastCode = field.text.toString()
            submit.accept(it)
        }
    }

    fun showError(@StringRes message: Int) {
        findViewById<TextView>(R.id.tvError).apply {
            setText(message)
            visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
