/*
 * Collects a store name, contact e-mail and country, then sends one self-onboarding request. The
 * country is picked in the hosted StoreSignupCountryFragment, which shares StoreSignupViewModel
 * with this activity through activityViewModels, so submit reads the choice as
 * viewModel.selectedCountry. Submit checks the inputs first and shows one message at a time. While
 * the request runs in lifecycleScope, the button is disabled and a progress bar shows. After a
 * success the same button becomes a close button.
 */
package com.app.tgtg.activities.storesignup

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import kotlinx.coroutines.launch

/**
 * "Sign up your store": the store's name, a contact e-mail and its country (chosen in
 * [StoreSignupCountryFragment]) go to the self-onboarding endpoint. On success the screen shows
 * a thank-you note and closes with RESULT_OK; a missing field or a failed request shows why.
 */
class StoreSignupActivity : AppCompatActivity() {

    private val viewModel: StoreSignupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_signup)
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // replacing it again would make a fresh fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.storeSignupCountryContainer, StoreSignupCountryFragment())
                .commit()
        }
        val email = findViewById<EditText>(R.id.etStoreSignupEmail)
        // Fills in the account e-mail only when the field is empty and the account has one.
        AppConfig.instance.userData.email?.let { if (email.text.isNullOrEmpty()) email.setText(it) }
        findViewById<ImageButton>(R.id.btnStoreSignupBack).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnStoreSignupSubmit).setOnClickListener { submit() }
    }

    private fun submit() {
        val error = findViewById<TextView>(R.id.tvStoreSignupError)
        val storeName = findViewById<EditText>(R.id.etStoreSignupName).text.toString().trim()
        val email = findViewById<EditText>(R.id.etStoreSignupEmail).text.toString().trim()
        val country = viewModel.selectedCountry
        // The checks run in order and the first failure wins: with an empty name and a bad e-mail,
        // only the name message shows.
        val problem = when {
            storeName.isEmpty() -> R.string.store_signup_error_name
            // Matches the whole trimmed string, so an empty e-mail fails here too.
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> R.string.store_signup_error_email
            country == null -> R.string.store_signup_error_country
            else -> null
        }
        if (problem != null) {
            error.setText(problem)
            error.visibility = View.VISIBLE
            return
        }
        error.visibility = View.GONE
        val submitButton = findViewById<Button>(R.id.btnStoreSignupSubmit)
        val progress = findViewById<ProgressBar>(R.id.storeSignupProgress)
        // Stays disabled until the request ends, so repeated taps cannot send twice.
        submitButton.isEnabled = false
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val sent = runCatching {
                // Reuses the shared client, or creates one and stores it as ApiClient.instance for
                // later callers.
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                // country is the local value checked non-null above, so the view model changing
                // meanwhile does not matter.
                client.apiService.selfOnboard(SelfOnboardRequest(email, storeName, country!!.iso))
            }.isSuccess
            progress.visibility = View.GONE
            submitButton.isEnabled = true
            if (sent) {
                findViewById<TextView>(R.id.tvStoreSignupDone).visibility = View.VISIBLE
                setResult(RESULT_OK)
                submitButton.setText(R.string.store_signup_close)
                // From here on the button only closes, and the RESULT_OK set above stays.
                submitButton.setOnClickListener { finish() }
            } else {
                error.setText(R.string.store_signup_error_request)
                error.visibility = View.VISIBLE
            }
        }
    }
}
