package com.app.tgtg.activities

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.gateway.local.AppConfig
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.main.MainActivity

/** The launcher: opens the main screen for a logged-in user and the landing screen otherwise. */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (AppConfig.instance.isLoggedIn()) MainActivity::class.java else LandingActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
