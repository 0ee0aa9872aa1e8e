package com.app.tgtg.activities.trivia

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.activity.viewModels
import app.base.BaseActivity
import app.landing.LandingClickListener
import app.observers.ObserverDispatch
import com.app.tgtg.R
import com.app.tgtg.services.sharing.SharingButtonTag
import sharing.ShareIntentFactory
import trivia.ShareableTriviaViewModel

/**
 * A food-waste fact with share buttons: "share" opens the buttons (ObserverDispatch branch 9),
 * each button shares the fact's picture to its app (LandingClickListener action 8), and the
 * resulting intents are started by observers2.ObserverDispatcher (its share-chooser case).
 */
class ShareableTriviaActivity : BaseActivity(), DialogInterface.OnCancelListener {

    val viewModel: ShareableTriviaViewModel by viewModels()

    fun getShareViewModel(): ShareableTriviaViewModel = viewModel

    /** Shows and hides the row of share buttons. */
    inner class ShareController {
        fun show(container: RelativeLayout) {
            container.alpha = 0f
            container.visibility = View.VISIBLE
            container.animate().alpha(1f).setDuration(250).start()
        }

        fun hide() {
            findViewById<RelativeLayout>(R.id.shareContainer).visibility = View.GONE
        }
    }

    private val shareController = ShareController()

    fun getShareController(): ShareController = shareController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shareable_trivia_view)
        viewModel.shareIntentFactory = ShareIntentFactory(this)
        findViewById<Button>(R.id.btnShare).setOnClickListener {
            viewModel.showShareButtons.value = viewModel.showShareButtons.value != true
        }
        val buttons = mapOf(
            R.id.btnShareInstagram to SharingButtonTag.INSTAGRAM,
            R.id.btnShareSnapchat to SharingButtonTag.SNAPCHAT,
            R.id.btnShareTwitter to SharingButtonTag.TWITTER,
            R.id.btnShareOther to SharingButtonTag.OTHER
        )
        buttons.forEach { (id, tag) ->
            findViewById<View>(id).apply {
                this.tag = tag
                setOnClickListener(LandingClickListener(this@ShareableTriviaActivity, 8))
            }
        }
        viewModel.showShareButtons.observe(this, ObserverDispatch(this, 9))
        viewModel.startIntentAction.observe(this, app.observers2.ObserverDispatcher(this, SHARE_CHOOSER))
    }

    /** The share sheet was closed without choosing: no share is running any more. */
    override fun onCancel(dialog: DialogInterface?) {
        viewModel.isSharing.value = false
        viewModel.loading.value = false
    }

    companion object {
        /** Any kind above 5 is observers2.ObserverDispatcher's share-chooser case. */
        const val SHARE_CHOOSER = 6
    }
}
