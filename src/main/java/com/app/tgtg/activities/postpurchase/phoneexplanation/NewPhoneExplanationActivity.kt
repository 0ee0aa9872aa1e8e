package com.app.tgtg.activities.postpurchase.phoneexplanation

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import app.base.BaseActivity
import app.favorites.CompositionCallback
import app.support.openDestinations
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R

/**
 * Post-purchase step shown when the user has neither a phone number nor notifications: explains
 * why, with an animation. Continue opens the app's notification settings first (back from there
 * goes on); not now skips a phone prompt that follows. Either way the remaining destinations
 * (extra DESTINATIONS) of the purchase go on.
 */
class NewPhoneExplanationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_phone_explanation)
        LottieCompositionFactory.fromAsset(this, "phone_explanation.json")
            .addListener(CompositionCallback(this, 1))
        findViewById<Button>(R.id.btnPositive).setOnClickListener {
            val settings = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            if (settings.resolveActivity(packageManager) != null) {
                startActivityForResult(settings, REQUEST_CODE)
            } else {
                continueChain(skipPhonePrompt = false)
            }
        }
        findViewById<Button>(R.id.btnNegative).setOnClickListener { continueChain(skipPhonePrompt = true) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) continueChain(skipPhonePrompt = false)
    }

    private fun continueChain(skipPhonePrompt: Boolean) {
        val destinations = intent.getStringArrayListExtra("DESTINATIONS") ?: arrayListOf()
        if (skipPhonePrompt && destinations.firstOrNull() == "PHONE_PROMPT") destinations.removeAt(0)
        openDestinations(this, intent.getStringExtra("RECEIPT_ID"), destinations)
        finish()
    }

    companion object {
        /** Request code of the notification settings screen. */
        const val REQUEST_CODE = 4711
    }
}
