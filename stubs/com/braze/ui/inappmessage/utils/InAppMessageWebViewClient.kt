// Stand-in for Braze's HTML message web client (Braze Android UI, not served): hands every link
// the page opens to its URL listener instead of loading it; holds the page state listener and the
// once-only page-finished flag that the library's max-wait runnable (ActionRunnable else) reads.
package com.braze.ui.inappmessage.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braze.models.inappmessage.IInAppMessage
import com.braze.support.BrazeLogger
import com.braze.ui.inappmessage.listeners.IInAppMessageWebViewClientListener
import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener
import java.util.concurrent.atomic.AtomicBoolean

class InAppMessageWebViewClient(
    private val context: Context,
    private val inAppMessage: IInAppMessage,
    private val urlListener: IInAppMessageWebViewClientListener?
) : WebViewClient() {

    var listener: IWebViewClientStateListener? = null
    val pageFinishedCalled = AtomicBoolean(false)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url: Uri = request.url
        val query = Bundle()
        url.queryParameterNames.forEach { query.putString(it, url.getQueryParameter(it)) }
        urlListener?.onOtherUrlAction(inAppMessage, url.toString(), query)
        return true
    }

    companion object {
        val TAG: String = BrazeLogger.getBrazeLogTag(InAppMessageWebViewClient::class.java)
    }
}
