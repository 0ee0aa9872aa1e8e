package com.app.tgtg.activities.postpurchase.success.purchase

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import app.base.BaseActivity
import app.callbacks.DispatchRunnable
import app.callbacks2.ViewClickHandler
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.popup.LoadingPopup
import app.postpurchase.share.PurchaseSuccessViewModel
import app.support.openDestinations
import app.tracking.TrackerHelper
import com.app.tgtg.R
import com.app.tgtg.services.sharing.SharingButtonTag
import sharing.ShareIntentFactory

/**
 * Shown after a purchase: a thank-you with the store's name, share buttons for the order
 * ("SHARING_URL"), and a button that goes on to the remaining post-purchase screens
 * ("DESTINATIONS", "RECEIPT_ID").
 */
class PurchaseSuccessActivity : BaseActivity(), DialogInterface.OnCancelListener {

    val viewModel: PurchaseSuccessViewModel by viewModels()

    fun viewModel(): PurchaseSuccessViewModel = viewModel

    private var loadingPopup: LoadingPopup? = null

    /** The overlay shown while a share is prepared, made on first use. */
    fun loadingOverlay(): LoadingPopup = loadingPopup ?: LoadingPopup(this).also { loadingPopup = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchase_success_view)

        val storeName = intent.getStringExtra("STORE_NAME")
        findViewById<TextView>(R.id.tvTitle).text =
            if (storeName.isNullOrEmpty()) getString(R.string.purchase_success_title)
            else getString(R.string.purchase_success_title_store, storeName)

        viewModel.shareIntentFactory = ShareIntentFactory(this)
        viewModel.facebookConfig = com.facebook.CallbackManager.Factory.create()
        viewModel.tracker = TrackerHelper.instance
        viewModel.shareUrl = intent.getStringExtra("SHARING_URL")
        viewModel.shareText = viewModel.shareUrl?.let { getString(R.string.purchase_success_share_text, it) }

        // Each share button carries its target as tag; one handler serves them all.
        listOf(
            R.id.btnShareFacebook to SharingButtonTag.FACEBOOK,
            R.id.btnShareSnapchat to SharingButtonTag.SNAPCHAT,
            R.id.btnShareInstagram to SharingButtonTag.INSTAGRAM,
            R.id.btnShareTwitter to SharingButtonTag.TWITTER,
            R.id.btnShareOther to SharingButtonTag.OTHER
        ).forEach { (id, tag) ->
            findViewById<View>(id).apply {
                this.tag = tag
                setOnClickListener(ViewClickHandler(this@PurchaseSuccessActivity, 1))
            }
        }

        viewModel.shareIntent.observe(this, ObserverDispatcher(this, 13))
        viewModel.loading.observe(this, ObserverDispatcher2(this, 10))

        findViewById<Button>(R.id.btnNegative).setOnClickListener { continueToNext() }

        // The celebration animation starts once the screen is laid out.
        findViewById<View>(R.id.root).post(DispatchRunnable(this, 5))
    }

    private fun continueToNext() {
        openDestinations(
            this,
            intent.getStringExtra("RECEIPT_ID"),
            intent.getStringArrayListExtra("DESTINATIONS") ?: ArrayList()
        )
        finish()
    }

    /** The Instagram share sheet was closed without a choice: nothing is being shared any more. */
    override fun onCancel(dialog: DialogInterface?) {
        viewModel.loading.value = false
    }

    /** Back from the share chooser (request 123): nothing is being shared any more. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123) viewModel.loading.value = false
    }

    override fun onBackPressed() {
        continueToNext()
    }
}
