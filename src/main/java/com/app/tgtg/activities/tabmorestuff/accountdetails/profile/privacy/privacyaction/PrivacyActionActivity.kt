/*
 * Shows one screen in one of two modes, chosen by the "DELETE_ACCOUNT" extra. onCreate stores that
 * flag on the view model first, then reads it back to pick the toolbar title, description and
 * button label, so all three texts match the view model's mode. Clicks on the action button and on
 * the back arrow go to shared handler objects that are given this activity. Two public methods
 * give feedback: a short toast and hiding the keyboard.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseActivity
import app.callbacks2.DialogActionClickListener
import app.callbacks2.ViewClickHandler
import app.privacy.email.PrivacyActionViewModel
import com.app.tgtg.R

/**
 * One GDPR request: with the "DELETE_ACCOUNT" extra true it deletes the account, otherwise it asks
 * for an export of the user's data by email (result 1338 when the request was accepted).
 */
class PrivacyActionActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes; onCreate
     * writes the delete flag into it again each time.
     */
    val viewModel: PrivacyActionViewModel by viewModels()

    /**
     * Returns the same instance as the property, for code that holds the activity.
     */
    fun viewModel(): PrivacyActionViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_action_view)
        // A missing extra reads as false, so an intent without it opens the data-request mode.
        viewModel.deleteAccount = intent.getBooleanExtra(EXTRA_DELETE_ACCOUNT, false)
        val delete = viewModel.deleteAccount
        findViewById<TextView>(R.id.tvToolbarTitle).setText(
            if (delete) R.string.privacy_delete_account_title else R.string.privacy_request_data_title
        )
        findViewById<TextView>(R.id.tvDescription).setText(
            if (delete) R.string.privacy_delete_account_description else R.string.privacy_request_data_description
        )
        findViewById<Button>(R.id.btnAction).apply {
            setText(if (delete) R.string.privacy_delete_account_button else R.string.privacy_request_data_button)
            setOnClickListener(ViewClickHandler(this@PrivacyActionActivity, 5))
        }
        findViewById<View>(R.id.ivToolbarBack).setOnClickListener(DialogActionClickListener(this, 5))
    }

    fun showError(messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    }

    /** After the email popup closes: the keyboard is hidden again. */
    fun resetAfterPopup() {
        // The root view's window token tells the input method manager which window's keyboard to
        // hide; flag 0 asks for no special hide conditions.
        val root = findViewById<View>(R.id.root)
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(root.windowToken, 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the closing screen slides out left to right instead of using the
        // default transition.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    companion object {
        /**
         * Callers set this key to true for the delete mode.
         */
        const val EXTRA_DELETE_ACCOUNT = "DELETE_ACCOUNT"
    }
}
