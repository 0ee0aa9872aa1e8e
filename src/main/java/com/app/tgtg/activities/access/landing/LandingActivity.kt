package com.app.tgtg.activities.access.landing

import android.os.Bundle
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
        }
    }
}
