// Stand-in for Braze's HTML message web client (Braze Android UI, not served): hands every link
// the page opens to the listener instead of loading it.
package com.braze.ui.inappmessage.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.listeners.IInAppMessageWebViewClientListener

class InAppMessageWebViewClient(
    private val context: Context,
    private val inAppMessage: IInAppMessage,
    private val listener: IInAppMessageWebViewClientListener?
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url: Uri = request.url
        val query = Bundle()
        url.queryParameterNames.forEach { query.putString(it, url.getQueryParameter(it)) }
        listener?.onOtherUrlAction(inAppMessage, url.toString(), query)
        return true
    }
}
