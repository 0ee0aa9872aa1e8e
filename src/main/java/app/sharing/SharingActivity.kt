package app.sharing

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.support.AnimatorCallbacks
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.ui.fade.AnimationEndHandler
import com.app.tgtg.R

/**
 * "Tell your friends": the picture fades in, then the invitation text (AnimationEndHandler kind
 * 2), and once the text is shown the [presenter] brings in the share button, which hands the
 * invitation to the system share sheet.
 */
class SharingActivity : AppCompatActivity() {

    /** Reacts to the steps of the screen. */
    inner class Presenter {
        /** The invitation text is on screen: offer to share it. */
        fun onSharingTextShown() {
            val share = findViewById<Button>(R.id.btnShareInvite)
            share.alpha = 0f
            share.visibility = View.VISIBLE
            share.animate().alpha(1f).setDuration(300L)
        }

        fun onShare() {
            Analytics.track(AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED, "Media", "Invite")
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_invite_text))
            startActivity(Intent.createChooser(send, getString(R.string.sharing_title)))
        }
    }

    @JvmField
    val presenter = Presenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sharing)
        findViewById<ImageButton>(R.id.btnSharingBack).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnShareInvite).setOnClickListener { presenter.onShare() }
        val image = findViewById<ImageView>(R.id.sharingImage)
        ObjectAnimator.ofFloat(image, "alpha", 0f, 1f).setDuration(500L).apply {
            addListener(AnimatorCallbacks(null, AnimationEndHandler(this@SharingActivity, 2)))
        }.start()
    }
}
