package com.app.tgtg.activities

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.base.startupDataUpdate
import kotlinx.coroutines.launch
import app.gateway.local.AppConfig
import app.user.UserService
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.main.MainActivity

/**
 * The launcher: refreshes the startup data, then opens the main screen for a logged-in user and the
 * landing screen otherwise.
 */
class SplashActivity : BaseActivity() {

    /** Refreshes the startup data (startupDataUpdate); null skips the refresh. */
    var userService: UserService? = UserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The startup data is refreshed first; the session it leaves picks the next screen.
        launch {
            startupDataUpdate(this@SplashActivity)
            val next = if (AppConfig.instance.isLoggedIn()) MainActivity::class.java else LandingActivity::class.java
            startActivity(Intent(this@SplashActivity, next))
            finish()
        }
    }
}
