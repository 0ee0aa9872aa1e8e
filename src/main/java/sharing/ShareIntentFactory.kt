package sharing

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import app.share.ShareTarget

/**
 * Builds the intents of the post-purchase sharing: an image to Instagram (feed or story) or
 * Snapchat, a text to Twitter or any app. Images are given as android.resource URIs of the app's
 * drawables, which the receiving apps can read.
 */
class ShareIntentFactory(val context: Context) {

    fun getImageUri(@DrawableRes drawableRes: Int): Uri {
        val res = context.resources
        return Uri.Builder()
            .scheme("android.resource")
            .authority(res.getResourcePackageName(drawableRes))
            .appendPath(res.getResourceTypeName(drawableRes))
            .appendPath(res.getResourceEntryName(drawableRes))
            .build()
    }

    fun createInstagramFeedIntent(uri: Uri): Intent = imageIntent(uri, INSTAGRAM)

    fun createInstagramStoryIntent(uri: Uri): Intent =
        Intent("com.instagram.share.ADD_TO_STORY")
            .setDataAndType(uri, "image/*")
            .setPackage(INSTAGRAM)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    fun createSnapChatIntent(uri: Uri): Intent = imageIntent(uri, SNAPCHAT)

    /** The Instagram activities that take a shared image, as offered in the share sheet. */
    fun shareTargets(): List<ShareTarget> {
        val pm = context.packageManager
        return pm.queryIntentActivities(Intent(Intent.ACTION_SEND).setType("image/*").setPackage(INSTAGRAM), 0)
            .map { ShareTarget(it.loadIcon(pm), it.activityInfo.name) }
    }

    /** Shares [text] through the Facebook share dialog; the outcome goes to [callback]. */
    fun shareToFacebook(text: String, callbackManager: com.facebook.CallbackManager, callback: com.facebook.FacebookCallback<com.facebook.share.Sharer.Result>) {
        val dialog = com.facebook.share.widget.ShareDialog(context as android.app.Activity)
        dialog.registerCallback(callbackManager, callback)
        dialog.show(com.facebook.share.model.ShareLinkContent.Builder().setQuote(text).build())
    }

    fun twitterIntent(text: String): Intent = textIntent(text).setPackage(TWITTER)

    fun otherIntent(text: String): Intent = textIntent(text)

    private fun imageIntent(uri: Uri, packageName: String) =
        Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .setPackage(packageName)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    private fun textIntent(text: String) =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    companion object {
        const val INSTAGRAM = "com.instagram.android"
        const val SNAPCHAT = "com.snapchat.android"
        const val TWITTER = "com.twitter.android"
    }
}
