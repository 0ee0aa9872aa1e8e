// Stand-in for Braze's JavaScript bridge of HTML messages (Braze Android UI, not served): the page
// may log; nothing is sent anywhere.
package com.braze.ui.inappmessage.jsinterface

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.braze.models.inappmessage.InAppMessageHtmlFull

class InAppMessageJavascriptInterface(private val context: Context, private val inAppMessage: InAppMessageHtmlFull) {
    @JavascriptInterface
    fun log(message: String) {
        Log.d("InAppMessageBridge", message)
    }
}
