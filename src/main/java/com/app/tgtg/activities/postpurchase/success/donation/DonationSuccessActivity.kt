/*
 * Builds the thank-you text once per view model and then just shows it. The first onCreate turns
 * the DONATION_RESULT extra into a title and body and stores them, with a fixed message list, in
 * DonationSuccessViewModel. Every creation then copies those values into the views. Continue and
 * back both open the remaining destinations and finish.
 */
package com.app.tgtg.activities.postpurchase.success.donation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import app.base.BaseActivity
import app.callbacks2.ActionRunnable
import app.donation.DonationSuccessViewModel
import app.support.openDestinations
import com.app.tgtg.R

/**
 * Thanks the user for a donation made with the order ("DONATION_RESULT" extra: SUCCESS, the
 * default, or FAILED), then goes on to the remaining post-purchase screens ("DESTINATIONS",
 * "RECEIPT_ID").
 */
class DonationSuccessActivity : BaseActivity() {

    enum class DonationResult(val title: Int, val body: Int) {
        SUCCESS(R.string.donation_success_title, R.string.donation_success_body),
        FAILED(R.string.donation_failed_title, R.string.donation_failed_body)
    }

    val viewModel: DonationSuccessViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.donation_success_view)
        // The view model outlives a configuration change, so a recreated activity reuses the
        // stored text instead of reading the intent again.
        if (viewModel.donationResult == null) {
            // An unknown name, like an absent extra, falls back to SUCCESS.
            val result = intent.getStringExtra("DONATION_RESULT")
                ?.let { name -> DonationResult.values().firstOrNull { it.name == name } }
                ?: DonationResult.SUCCESS
            viewModel.donationResult = result
            viewModel.title = getString(result.title)
            // STORE_NAME fills the body's format argument, and an empty string is used when it is
            // absent.
            viewModel.body = getString(result.body, intent.getStringExtra("STORE_NAME") ?: "")
            viewModel.messages = arrayListOf(getString(R.string.donation_success_message))
        }
        findViewById<TextView>(R.id.tvTitle).text = viewModel.title
        findViewById<TextView>(R.id.tvBody).text = viewModel.body
        findViewById<TextView>(R.id.tvMessages).text = viewModel.messages.orEmpty().joinToString("\n")
        findViewById<Button>(R.id.btnContinue).setOnClickListener { continueToNext() }
        findViewById<View>(R.id.animation).post(ActionRunnable(this, 9))
    }

    private fun continueToNext() {
        openDestinations(this, intent.getStringExtra("RECEIPT_ID"), intent.getStringArrayListExtra("DESTINATIONS") ?: ArrayList())
        finish()
    }

    override fun onBackPressed() {
        continueToNext()
    }
}
