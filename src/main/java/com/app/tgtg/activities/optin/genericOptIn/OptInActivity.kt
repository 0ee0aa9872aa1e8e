package com.app.tgtg.activities.optin.genericOptIn

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.user.UserService
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.OptInView
import kotlinx.coroutines.launch
import optin.OptInContext
import v4.OptInContract
import v4.OptInPresenter

/**
 * Asks the user to opt in to something ("OPT_IN_TYPE"; "newsletter" is the one offered), at sign-up
 * or log-in ("OPT_IN_CONTEXT"). Either answer goes on to the location picker when no location is
 * set yet, else to the main screen.
 */
class OptInActivity : BaseActivity() {

    lateinit var optInView: OptInView
    lateinit var presenter: OptInPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        optInView = OptInView(this)
        setContentView(optInView)
        val context = intent.getSerializableExtra("OPT_IN_CONTEXT") as? OptInContext
        presenter = NewsletterOptInPresenter(optInView, context)
        presenter.showDrareFen()
        findViewById<View>(R.id.btnClose).setOnClickListener { presenter.onSkip() }
        // The negative button declines.
        optInView.btnNegative.setOnClickListener { presenter.onSkip() }
    }

    override fun onBackPressed() {
        presenter.onSkip()
    }

    /** Leaves the prompt for the next step of getting started. */
    fun goOn() {
        val next = if (LocationPrompter.getInstance(this).selectedLocation() == null) {
            Intent(this, LocationPickerActivity::class.java).putExtra("IS_ONBOARDING", true)
        } else {
            Intent(this, MainActivity::class.java)
        }
        startActivity(next)
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
    }

    /** The newsletter opt-in: a yes is saved on the account and sent to the server. */
    inner class NewsletterOptInPresenter(view: OptInContract, private val context: OptInContext?) : OptInPresenter(view) {

        override fun showDrareFen() {
            view.setHeader(R.string.optin_newsletter_title)
            view.setDescription(R.string.optin_newsletter_description)
            view.setImage(R.drawable.ic_envelope)
            view.setPositiveBtnText(R.string.optin_newsletter_positive)
            view.setNegativBtnText(R.string.optin_newsletter_negative)
        }

        override fun onSkip() {
            Analytics.track(AnalyticsEvent.ACTION_NEWSLETTER_OPT_IN, "Answer", "No")
            goOn()
        }

        override fun onAccept() {
            val user = AppConfig.instance.userData
            user.newsletterOptIn = true
            AppConfig.instance.saveUserData(user)
            Analytics.track(AnalyticsEvent.ACTION_NEWSLETTER_OPT_IN, "Answer", "Yes")
            launch {
                UserService().updateUserData(user)
                goOn()
            }
        }
    }
}
