package com.app.tgtg.activities.shareablemoment

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.storage.PreferencesStore
import com.app.tgtg.R

/**
 * The "meals saved" moment opened from the discover card (shared element "shareContainer"):
 * shows the user's impact once, marks the numbers as seen and lets the user share them.
 */
class ShareableMomentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shareable_moment)
        findViewById<View>(R.id.shareContainer).transitionName = "shareContainer"
        PreferencesStore.setNumbersBeenShown(true)
        findViewById<View>(R.id.btnShare).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.shareable_moment_share_text))
            startActivity(Intent.createChooser(send, getString(R.string.shareable_moment_share)))
        }
        findViewById<View>(R.id.ibClose).setOnClickListener { finishAfterTransition() }
    }
}
