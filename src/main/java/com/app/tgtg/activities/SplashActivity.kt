package com.app.tgtg.activities

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.base.startupDataUpdate
import kotlinx.coroutines.launch
import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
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

    /** True while the server message that the refresh brought is open (BaseActivity opens it for result 911). */
    private var messageOpen = false
    private var refreshed = false
    private var restoreMessageShown: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val openMessage = AppSettingsManager.instance.onMessageShown
        val wrapper: (Boolean) -> Unit = { shown -> messageOpen = true; openMessage?.invoke(shown) }
        AppSettingsManager.instance.onMessageShown = wrapper
        // Restored only while still the wrapper, so the screen opened next keeps its own.
        restoreMessageShown = { if (AppSettingsManager.instance.onMessageShown === wrapper) AppSettingsManager.instance.onMessageShown = openMessage }
        // The startup data is refreshed first; the session it leaves picks the next screen.
        launch {
            startupDataUpdate(this@SplashActivity)
            refreshed = true
            routeOn()
        }
    }

    override fun onDestroy() {
        restoreMessageShown?.invoke()
        restoreMessageShown = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 911) {
            messageOpen = false
            routeOn()
        }
    }

    /**
     * Routes on once the refresh is done and the server message, if any, has been seen; not when a
     * lost session has already opened the landing screen and closed this one.
     */
    private fun routeOn() {
        if (!refreshed || messageOpen || isFinishing) return
        val next = if (AppConfig.instance.isLoggedIn()) MainActivity::class.java else LandingActivity::class.java
        startActivity(Intent(this@SplashActivity, next))
        finish()
    }
}
