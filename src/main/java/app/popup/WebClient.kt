/*
 * WebViewClient for the app's custom WebView. It shows the loading view while a page loads and
 * hides it when the page finishes, and it ignores load errors. It also handles every navigation
 * itself: non-tel links load into the same WebView. tel: links open the dialer when the device has
 * telephony, and otherwise go to WebView.dial with the number part.
 */
package app.popup

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.app.tgtg.customview.WebView

class WebClient(private val webView: WebView) : WebViewClient() {
    override fun onPageFinished(
        view: android.webkit.WebView,
        url: String
    ) {
        // The loading view is optional; when it is null, only the default handling runs.
        webView.loadingView?.visibility = View.GONE
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(
        view: android.webkit.WebView,
        url: String,
        favicon: Bitmap?
    ) {
        webView.loadingView?.visibility = View.VISIBLE
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: android.webkit.WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // Load errors are ignored
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: android.webkit.WebView,
        req: WebResourceRequest,
        err: WebResourceError
    ) {
        // Load errors are ignored
    }

    override fun shouldOverrideUrlLoading(
        view: android.webkit.WebView,
        url: String
    ): Boolean {
        // The method always returns true, so the WebView never navigates on its own and non-tel
        // URLs are loaded explicitly instead.
        if (!url.startsWith("tel:")) {
            view.loadUrl(url)
        } else {
            if (webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                // The !! throws if the custom WebView has no activity attached.
                webView.activity!!.startActivity(intent)
                view.reload()
                return true
            } else {
                // substring(4) drops the "tel:" prefix, so "tel:+4512" becomes "+4512".
                WebView.dial(webView, url.substring(4))
            }
        }
        return true
    }

    /**
     * Same routing as the String overload, for API 24 and up, where the request carries a Uri.
     */
    @TargetApi(android.os.Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: android.webkit.WebView,
        request: WebResourceRequest
    ): Boolean {
        val uri = request.url
        if (!uri.toString().startsWith("tel:")) {
            view.loadUrl(uri.toString())
        } else {
            if (webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                val intent = Intent(Intent.ACTION_DIAL, uri)
                webView.activity!!.startActivity(intent)
                view.reload()
                return true
            } else {
                // The four characters removed are the "tel:" prefix; the same prefix check decided
                // this branch.
                WebView.dial(webView, uri.toString().substring(4))
            }
        }
        return true
    }
}
