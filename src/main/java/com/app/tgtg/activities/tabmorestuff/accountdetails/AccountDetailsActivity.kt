/*
 * Each menu entry starts its own screen with a slide-in-from-right animation, and going back plays
 * the reverse slide. The header is filled in onStart rather than onCreate, so a name changed in
 * the profile screen shows on return.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.callbacks2.ViewClickHandler
import app.gateway.local.AppConfig
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity

/**
 * The account menu: account details (the profile), payment methods, notifications, privacy and
 * contacting support; the header shows the user's name or email.
 */
class AccountDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_details_view)
        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.account_details_title)
        findViewById<View>(R.id.ivToolbarBack).setOnClickListener(ViewClickHandler(this, 2))
        findViewById<View>(R.id.miAccount).setOnClickListener { open(ProfileActivity::class.java) }
        findViewById<View>(R.id.miPayment).setOnClickListener { open(PaymentDetailActivity::class.java) }
        findViewById<View>(R.id.miNotifications).setOnClickListener { open(NotificationSettingsActivity::class.java) }
        findViewById<View>(R.id.miPrivacy).setOnClickListener { open(PrivacyActivity::class.java) }
        findViewById<View>(R.id.miContactUs).setOnClickListener { open(ContactUsActivity::class.java) }
    }

    override fun onStart() {
        super.onStart()
        val user = AppConfig.instance.userData
        // A null or blank name falls back to the e-mail, then to empty text: a name of only spaces
        // shows the e-mail.
        findViewById<TextView>(R.id.tvUserName).text = user.name?.takeIf { it.isNotBlank() } ?: user.email ?: ""
    }

    /**
     * All menu entries open their screens through here, so each one gets the same forward
     * animation.
     */
    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen))
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the finish started by super, replacing the default exit with the reverse of
        // the opening slide.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
