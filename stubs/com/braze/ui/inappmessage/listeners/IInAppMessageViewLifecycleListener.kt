// Stand-in for Braze's in-app message lifecycle listener (Braze Android SDK, not served).
package com.braze.ui.inappmessage.listeners

import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton

/** Told when a button of a shown message is pressed; the closer dismisses the message. */
interface IInAppMessageViewLifecycleListener {
    fun onButtonClicked(closer: Runnable, button: MessageButton, message: IInAppMessage)
}
