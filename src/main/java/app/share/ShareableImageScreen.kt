/*
 * Shows a picture the user can share and hands it to the system share sheet. onCreate loads the
 * drawable named by EXTRA_IMAGE, makes the card and the picture fully transparent, and posts
 * ViewActionRunnable kind 8 to the card to start the fade-in. Once the fade has run,
 * showShareButton or hideShareButton is called.
 */
package app.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import app.callbacks.ViewActionRunnable
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import com.app.tgtg.R
import sharing.ShareIntentFactory

/**
 * A picture to share (extra [EXTRA_IMAGE], a drawable; the food-waste fact by default). The
 * picture's card fades in (ViewActionRunnable kind 8), then the share button
 * (ShareableImageAction kind 1), which hands the picture to the system share sheet.
 */
class ShareableImageScreen : AppCompatActivity() {

    /**
     * Set in onCreate; share runs only after that.
     */
    private lateinit var shareIntentFactory: ShareIntentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shareable_image)
        shareIntentFactory = ShareIntentFactory(this)
        // Without the extra, the trivia picture is shown.
        val imageRes = intent.getIntExtra(EXTRA_IMAGE, R.drawable.trivia_share_image)
        findViewById<ImageView>(R.id.shareableImage).setImageResource(imageRes)
        // The card and the picture start transparent so that nothing shows before the fade-in.
        findViewById<CardView>(R.id.shareableImageCard).alpha = 0f
        findViewById<ImageView>(R.id.shareableImage).alpha = 0f
        findViewById<ImageButton>(R.id.btnShareableImageClose).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnShareImage).setOnClickListener { share(imageRes) }
        // Posting to the card defers the fade until the card is attached to the window.
        findViewById<View>(R.id.shareableImageCard).post(ViewActionRunnable(this, 8))
    }

    /** The picture is on screen: offer to share it. */
    fun showShareButton() {
        val button = findViewById<Button>(R.id.btnShareImage)
        // The alpha is reset first so the button never flashes at full opacity before its 300 ms
        // fade.
        button.alpha = 0f
        button.visibility = View.VISIBLE
        button.animate().alpha(1f).setDuration(300L)
    }

    fun hideShareButton() {
        findViewById<Button>(R.id.btnShareImage).visibility = View.GONE
    }

    private fun share(imageRes: Int) {
        val uri = shareIntentFactory.getImageUri(imageRes)
        // The read flag lets the app picked in the chooser open the content URI.
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The event is tracked before the chooser opens, so it is also counted when the user
        // cancels.
        Analytics.track(AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED, "Media", "Other")
        startActivity(Intent.createChooser(send, getString(R.string.shareable_image_share)))
    }

    companion object {
        const val EXTRA_IMAGE = "image"
    }
}
