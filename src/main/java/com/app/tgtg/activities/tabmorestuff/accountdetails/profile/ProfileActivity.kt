/*
 * Shows the user's profile menu. Each row opens an action that receives this activity. onCreate
 * registers an ObserverDispatcher on viewModel.userData, and onStart then sets that LiveData from
 * AppConfig.instance.userData. Because of this order, the observer gets the current user data
 * whenever the screen becomes visible again, for example after an edit screen closes.
 * startEditData opens EditDataActivity for a result.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import app.base.BaseActivity
import app.callbacks2.ViewClickHandler
import app.gateway.local.AppConfig
import app.observers2.ObserverDispatcher
import app.popup.ServerPicker
import app.profile.listeners.EditCountryAction
import app.profile.listeners.EditEmailAction
import app.profile.listeners.EditNameAction
import app.profile.listeners.EditPhoneAction
import app.profile.listeners.LogoutConfirmAction
import app.profile.listeners.OpenHiddenStoresAction
import app.profile.listeners.OpenNotificationSettingsAction
import app.profile.listeners.OpenPrivacyAction
import app.profile.listeners.ProfileViewModel
import app.support.setOnClick
import app.support.setStatusBarColor

class ProfileActivity : BaseActivity() {

    val viewModel: ProfileViewModel by viewModels()

    /**
     * The reverse slide is applied after the default back handling so closing mirrors the way the
     * screen opened.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.profile_view)

        // This is registered here, before onStart assigns a value, so the first value set there
        // reaches the observer.
        viewModel.userData.observe(
            this,
            ObserverDispatcher(this, 5)
        )

        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.profile_toolbar_title)
        // Attached to the version text view.
        ServerPicker(this, findViewById(R.id.tvVersion))

        findViewById<View>(R.id.miName).setOnClick(EditNameAction(this))
        findViewById<View>(R.id.miEmail).setOnClick(EditEmailAction(this))
        findViewById<View>(R.id.miPhoneNumber).setOnClick(EditPhoneAction(this))
        findViewById<View>(R.id.miCountry).setOnClick(EditCountryAction(this))
        findViewById<View>(R.id.miNotificationSettings).setOnClick(OpenNotificationSettingsAction(this))
        findViewById<View>(R.id.miUnlockedStores).setOnClick(OpenHiddenStoresAction(this))
        findViewById<View>(R.id.miPrivacy).setOnClick(OpenPrivacyAction(this))
        findViewById<View>(R.id.miLogout).setOnClick(LogoutConfirmAction(this))

        val backButton: ImageButton = findViewById(R.id.ivToolbarBack)
        // Unlike the menu rows, the back button uses a plain click listener rather than
        // setOnClick.
        backButton.setOnClickListener(ViewClickHandler(this, 3))
        window.setStatusBarColor(this, android.R.color.white)
        transitionPair(findViewById<View>(R.id.toolbar), findViewById<ScrollView>(R.id.svMenuItems))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so data changed elsewhere is shown again when
        // the screen returns.
        viewModel.userData.value = AppConfig.instance.userData
    }

    companion object {

        const val DEFAULT_VALUE = 0
        /**
         * Passes data as the "DATA" extra, which may be null, and starts the screen with request
         * code 1. The right-to-left slide is the opposite of the slide used by onBackPressed.
         */
        fun startEditData(context: ProfileActivity, data: String?) {
            val intent = Intent(context, EditDataActivity::class.java)
            intent.putExtra("DATA", data)
            context.startActivityForResult(intent, 1)
            context.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}
