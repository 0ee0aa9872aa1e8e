package com.app.tgtg.activities.postpurchase.emailexplanation

import android.os.Bundle
import android.widget.Button
import app.base.BaseActivity
import app.support.openDestinations
import com.app.tgtg.R

/**
 * Post-purchase step shown when the user has no email address: explains why one is useful.
 * Continue goes on to the next destination (the email prompt, when the purchase lists it); not now
 * skips an email prompt that follows. Extras: DESTINATIONS, RECEIPT_ID.
 */
class EmailExplanationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_explanation)
        findViewById<Button>(R.id.btnPositive).setOnClickListener { continueChain(skipEmailPrompt = false) }
        findViewById<Button>(R.id.btnNegative).setOnClickListener { continueChain(skipEmailPrompt = true) }
    }

    private fun continueChain(skipEmailPrompt: Boolean) {
        val destinations = intent.getStringArrayListExtra("DESTINATIONS") ?: arrayListOf()
        if (skipEmailPrompt && destinations.firstOrNull() == "EMAIL_PROMPT") destinations.removeAt(0)
        openDestinations(this, intent.getStringExtra("RECEIPT_ID"), destinations)
        finish()
    }
}
