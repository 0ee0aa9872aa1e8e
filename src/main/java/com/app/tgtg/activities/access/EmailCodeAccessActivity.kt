/*
 * Seeds the view model with the email and polling id from the extras, shows where the code went,
 * and starts AuthPolling only on the first creation. The typed code, the polling state and the
 * view model's navigation events each go to their dispatchers, while login results hide the loader
 * and may show an error. Polling is stopped through ResetAuthPollingAction on back and through
 * AuthPolling.reset when the activity finishes.
 */
package com.app.tgtg.activities.access

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseActivity
import app.gateway.local.LocationPrompter
import app.observers.ObserverDispatcher
import app.support.setOnClick
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.services.user.AuthPolling
import com.google.android.material.textfield.TextInputEditText
import dallevia.AccessViewModel
import dallevia.ChangeEmailClickListener
import dallevia.DismissPopupAction
import dallevia.EmailCodeEditorActionListener
import dallevia.ResetAuthPollingAction

/**
 * Email login / sign-up, second step: the code sent to the email is typed here (Done submits it),
 * while the server is polled for the email's link being opened instead. Extras: email, pollingId,
 * signUp. Back (or "wrong email?" then "change email") stops the polling and returns to the email
 * screen.
 */
class EmailCodeAccessActivity : BaseActivity() {

    val accessViewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(LocationPrompter(this).hasLocationPermission())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_code_access)

        // A missing extra becomes an empty string, which later keeps polling from starting.
        val email = intent.getStringExtra("email").orEmpty()
        val pollingId = intent.getStringExtra("pollingId").orEmpty()
        val signUp = intent.getBooleanExtra("signUp", false)
        // The code is sent with the email and the login's polling id.
        accessViewModel.email = email
        accessViewModel.token = pollingId

        findViewById<TextView>(R.id.tvTitle).setText(
            if (signUp) R.string.email_code_title_sign_up else R.string.email_code_title_login)
        findViewById<TextView>(R.id.tvSubtitle).text = getString(R.string.email_code_sent_to, email)
        val codeInput = findViewById<TextInputEditText>(R.id.codeInput)
        codeInput.setOnEditorActionListener(EmailCodeEditorActionListener(this, codeInput))
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvWrongEmail).setOnClickListener { showChangeEmailPopup(it) }

        accessViewModel.navigationEvent.observe(this, ObserverDispatcher(this, 1))
        // Polling state lives on AuthPolling, not on the view model; observing it with this
        // activity as owner drops the observer when the activity is destroyed.
        AuthPolling.pollingState.observe(this, app.observers.ObserverDispatcher2(this, 1))
        accessViewModel.loginResult.observe(this) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            findViewById<TGTGLoadingView>(R.id.loading).visibility = View.GONE
            accessErrorText(result)?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        }

        // A recreated activity has a saved state and skips this, so a rotation does not start a
        // second poll beside the running one.
        if (savedInstanceState == null && email.isNotEmpty() && pollingId.isNotEmpty()) {
            AuthPolling.start(accessViewModel, email, pollingId)
        }
    }

    private fun showChangeEmailPopup(anchor: View) {
        // Inflated without a parent, so the popup's width and height come from the PopupWindow
        // constructor below.
        val content = LayoutInflater.from(this).inflate(R.layout.popup_change_email, null)
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        content.findViewById<Button>(R.id.btnChangeEmail).setOnClick(ChangeEmailClickListener(popup, this))
        content.findViewById<Button>(R.id.btnCancel).setOnClick(DismissPopupAction(popup))
        // The anchor only supplies the window; the popup sits at the bottom of that window.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Super is not called, so leaving this screen by back rests entirely on
     * ResetAuthPollingAction.
     */
    override fun onBackPressed() {
        ResetAuthPollingAction(this).invoke()
    }

    override fun onDestroy() {
        // isFinishing is false when the activity is only being recreated, so polling survives a
        // rotation and stops only once the screen really goes.
        if (isFinishing) {
            AuthPolling.reset(this)
        }
        super.onDestroy()
    }
}
