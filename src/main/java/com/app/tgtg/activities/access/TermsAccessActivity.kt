/*
 * Puts the extra's email on the view model, keeps continue disabled until the consent box is
 * ticked, and loads the country list behind the loader at start. An error event during that load
 * hides the loader and reports it. Continue needs a country on the view model and then calls
 * UserService.signUpByEmail with it; the view model's navigation events and login results carry
 * the outcome, and a login result hides the loader and may show an error.
 */
package com.app.tgtg.activities.access

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseActivity
import app.gateway.local.LocationPrompter
import app.observers.ObserverDispatch
import app.observers.ObserverDispatcher
import app.popup.CountryAdapter
import app.user.UserService
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import dallevia.AccessViewModel

/**
 * Email sign-up of a new email (extra "email"): the user picks the country and accepts the terms,
 * then the email gets its code and the code screen opens.
 */
class TermsAccessActivity : BaseActivity() {

    val viewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(LocationPrompter(this).hasLocationPermission())
    }

    /** The drop-down list of countries, set once they are loaded. */
    var adapter: CountryAdapter? = null

    private val userService = UserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_access)
        // Null when the extra is missing; it goes into the request as it is.
        viewModel.email = intent.getStringExtra("email")

        val consentView = findViewById<TermsConsentView>(R.id.termsConsent)
        val btnContinue = findViewById<Button>(R.id.btnContinue)
        // This matches the consent view, which starts unchecked; after that, every
        // setConsentChecked sets the button.
        btnContinue.isEnabled = false
        consentView.onConsentChanged = { checked -> btnContinue.isEnabled = checked }
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvCountry).setOnClickListener { anchor ->
            adapter?.let {
                it.anchorView = anchor
                it.show()
            }
        }
        btnContinue.setOnClickListener { signUp() }

        viewModel.navigationEvent.observe(this, ObserverDispatch(this, 1))
        viewModel.getCountryList().observe(this, ObserverDispatcher(this, 2))
        viewModel.errorEvent.observe(this) { event ->
            if (event.getContentIfNotHandled() != null) {
                findViewById<TGTGLoadingView>(R.id.loading).visibility = View.GONE
                Toast.makeText(this, R.string.access_error_countries, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.loginResult.observe(this) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            findViewById<TGTGLoadingView>(R.id.loading).visibility = View.GONE
            accessErrorText(result)?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        }
        findViewById<TGTGLoadingView>(R.id.loading).visibility = View.VISIBLE
        viewModel.loadCountryList()
    }

    /** Shows [country] as the chosen one; the country row opens the list of all of them. */
    fun showCountries(country: Country?) {
        // Null shows the "choose a country" prompt.
        findViewById<TextView>(R.id.tvCountry).text = country?.displayName ?: getString(R.string.terms_access_choose_country)
    }

    private fun signUp() {
        val country = viewModel.country
        // A ticked consent is not enough: without a chosen country nothing is sent, and the prompt
        // text doubles as the toast.
        if (country == null) {
            Toast.makeText(this, R.string.terms_access_choose_country, Toast.LENGTH_SHORT).show()
            return
        }
        findViewById<TGTGLoadingView>(R.id.loading).visibility = View.VISIBLE
        // The newsletter opt-in is always sent as false.
        userService.signUpByEmail(viewModel, SignUpByEmailRequest(
            email = viewModel.email,
            countryIso = country.iso,
            newsletterOptIn = false))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
