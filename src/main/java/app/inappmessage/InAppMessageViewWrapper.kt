package app.inappmessage

import android.view.View
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.listeners.IInAppMessageViewLifecycleListener

/**
 * A shown in-app message with its view: the message's button views, in the order of its buttons,
 * report presses to the lifecycle listener; inAppMessageCloser dismisses the view.
 */
class InAppMessageViewWrapper(
    val inAppMessageView: View,
    val inAppMessage: IInAppMessage,
    val inAppMessageViewLifecycleListener: IInAppMessageViewLifecycleListener,
    val buttonViews: List<View> = emptyList()
) {
    val inAppMessageCloser = Runnable { (inAppMessageView.parent as? android.view.ViewGroup)?.removeView(inAppMessageView) }

    companion object {
        const val TAG = "InAppMessageViewWrapper"
    }
}
