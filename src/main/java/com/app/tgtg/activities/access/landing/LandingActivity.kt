package com.app.tgtg.activities.access.landing

import android.os.Bundle
import android.widget.Toast
import app.base.BaseActivity
import app.landing.LandingFragment
import com.app.tgtg.R

/**
 * The landing screen's host. It is opened at start without a session, and after a logout or a lost
 * session with the extras unauthorized, deleted and fromLogout.
 */
class LandingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        // The landing screen itself is LandingFragment; a recreated activity keeps the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.landingContainer, LandingFragment())
                .commit()
            // Opened because the account was deleted or the session was lost: the user is told once
            // (a plain logout says nothing).
            when {
                intent.getBooleanExtra("deleted", false) -> R.string.landing_account_deleted
                intent.getBooleanExtra("unauthorized", false) -> R.string.landing_session_ended
                else -> null
            }?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        }
    }
}
