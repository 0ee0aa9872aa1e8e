package web

import android.app.Activity
import android.content.Intent

/**
 * Opens a page in the app's web view screen (com.app.tgtg.activities.webview.WebViewActivity),
 * with extras "tag" (which page: "privacy", "termsAndConditions", "blog" ...), "url" and
 * "title" (a string resource). Nothing opens without a url.
 */
object WebViewLauncher {

    const val WEB_VIEW_ACTIVITY = "com.app.tgtg.activities.webview.WebViewActivity"

    @JvmStatic
    fun open(activity: Activity, tag: String, url: String?, titleRes: Int) {
        if (url.isNullOrEmpty()) return
        val intent = Intent().setClassName(activity, WEB_VIEW_ACTIVITY)
            .putExtra("tag", tag)
            .putExtra("url", url)
            .putExtra("title", titleRes)
        activity.startActivity(intent)
    }
}
