// Stand-in for Braze's HTML message link listener (Braze Android UI, not served).
package com.braze.ui.inappmessage.listeners

import android.os.Bundle
import com.braze.models.inappmessage.IInAppMessage

interface IInAppMessageWebViewClientListener {
    /** A link of the message page was opened. */
    fun onOtherUrlAction(inAppMessage: IInAppMessage, url: String, queryBundle: Bundle)
}
