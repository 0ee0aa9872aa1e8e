package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.BaseActivity
import app.landing.LandingClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity

/**
 * The privacy menu: ask for a copy of my data, delete my account, tracking choices. An accepted
 * data request (result 1338) is confirmed with a message.
 */
class PrivacyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_view)
        findViewById<View>(R.id.ivToolbarBack).setOnClickListener(LandingClickListener(this, 6))
        findViewById<View>(R.id.miRequestData).setOnClickListener { openAction(false) }
        findViewById<View>(R.id.miDeleteAccount).setOnClickListener { openAction(true) }
        findViewById<View>(R.id.miTrackingConsent).setOnClickListener {
            startActivity(Intent(this, TrackingConsentActivity::class.java))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }

    private fun openAction(deleteAccount: Boolean) {
        val intent = Intent(this, PrivacyActionActivity::class.java)
        intent.putExtra(PrivacyActionActivity.EXTRA_DELETE_ACCOUNT, deleteAccount)
        startActivityForResult(intent, REQUEST_PRIVACY_ACTION)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PRIVACY_ACTION && resultCode == RESULT_DATA_REQUESTED) {
            Toast.makeText(this, R.string.privacy_request_data_sent, Toast.LENGTH_LONG).show()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    companion object {
        const val REQUEST_PRIVACY_ACTION = 3
        const val RESULT_DATA_REQUESTED = 1338
    }
}
