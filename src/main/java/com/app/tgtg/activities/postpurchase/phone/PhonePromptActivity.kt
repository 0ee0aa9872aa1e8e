package com.app.tgtg.activities.postpurchase.phone

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.base.BaseActivity
import app.gateway.local.AppConfig
import app.support.isInvalidPhoneNumber
import app.support.openDestinations
import app.user.UserService
import com.app.tgtg.R
import kotlinx.coroutines.launch

/**
 * Post-purchase step: asks for a phone number (with its country code) so the store can reach the
 * user. Save stores it on the user and the server, skip leaves it; both go on with the remaining
 * destinations (extra DESTINATIONS) of the purchase.
 */
class PhonePromptActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_prompt)
        val phoneField = findViewById<EditText>(R.id.etPhoneNumber)
        val error = findViewById<TextView>(R.id.tvPhoneError)
        findViewById<Button>(R.id.btnPositive).setOnClickListener {
            val number = phoneField.text.toString().trim()
            if (number.isInvalidPhoneNumber) {
                error.visibility = View.VISIBLE
                return@setOnClickListener
            }
            error.visibility = View.GONE
            val user = AppConfig.instance.userData
            user.phoneNumber = number
            AppConfig.instance.saveUserData(user)
            launch {
                UserService().updateUserData(user)
                continueChain()
            }
        }
        findViewById<Button>(R.id.btnNegative).setOnClickListener { continueChain() }
    }

    private fun continueChain() {
        openDestinations(this, intent.getStringExtra("RECEIPT_ID"), intent.getStringArrayListExtra("DESTINATIONS") ?: arrayListOf())
        finish()
    }
}
