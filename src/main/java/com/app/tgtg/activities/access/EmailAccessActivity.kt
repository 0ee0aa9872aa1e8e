/*
 * Takes an email, checks its form and the network, shows the loader and passes it to
 * UserService.loginByEmail along with the shared AccessViewModel. The outcome comes back through
 * the view model: navigation events move on, and login results hide the loader and may show an
 * error. If the activity opens with a request_token query parameter while the stored
 * partnerLoginOngoing flag is set, it clears the flag and logs in with that token.
 */
package com.app.tgtg.activities.access

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseActivity
import app.gateway.local.LocationPrompter
import app.storage.PreferencesStore
import app.support.isNetworkConnected
import app.user.UserService
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView
import dallevia.AccessViewModel
import dallevia.DispatchingObserver
import dallevia.HideLoadingAction
import preferences.putBoolean

/**
 * Email login / sign-up, first step: the user types an email. A known email gets a code (the code
 * screen opens); an unknown one goes to the terms screen to sign up; a partner's user logs in on the
 * partner's page, which redirects back here (exampleapp://partnerlogin?request_token=...).
 */
class EmailAccessActivity : BaseActivity() {

    /**
     * The factory runs only when the view model is first created for this activity, so the
     * permission flag is the one read at that moment, not after a later grant.
     */
    val accessViewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(LocationPrompter(this).hasLocationPermission())
    }

    private val userService = UserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_access)

        val emailInput = findViewById<EditText>(R.id.emailInput)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnContinue).setOnClickListener { submit(emailInput.text.toString()) }
        // Done submits like the continue button and consumes the action; any other action returns
        // false and keeps its default handling.
        emailInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit(emailInput.text.toString())
                true
            } else {
                false
            }
        }

        accessViewModel.navigationEvent.observe(this, DispatchingObserver(this, 0))
        // An event whose content was already taken gives null and is skipped, so a result handled
        // once does not hide the loader or show its message again.
        accessViewModel.loginResult.observe(this) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            HideLoadingAction(this).invoke()
            accessErrorText(result)?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        }

        // Back from the partner's login page that AccessViewModel.onFieldError opened.
        val requestToken = intent.data?.getQueryParameter("request_token")
        // The flag is cleared before the login, so a recreated activity, which gets the same
        // intent with the same token, does not log in a second time.
        if (requestToken != null && PreferencesStore.appsettings.getBoolean("partnerLoginOngoing", false)) {
            PreferencesStore.appsettings.putBoolean("partnerLoginOngoing", false)
            findViewById<TGTGLoadingView>(R.id.loading).visibility = View.VISIBLE
            userService.loginByRequestToken(accessViewModel, requestToken)
        }
    }

    private fun submit(text: String) {
        val email = text.trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.email_access_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        if (!isNetworkConnected(this)) {
            Toast.makeText(this, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show()
            return
        }
        findViewById<TGTGLoadingView>(R.id.loading).visibility = View.VISIBLE
        accessViewModel.email = email
        userService.loginByEmail(accessViewModel, email)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
