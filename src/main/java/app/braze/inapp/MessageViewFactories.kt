package app.braze.inapp

import android.app.Activity
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.ui.inappmessage.IInAppMessageViewFactory

/** The app's in-app message views: modal messages get the modal view, the others the full one. */
class MessageViewFactories : IInAppMessageViewFactory {
    private val full = FullMessageViewFactory()
    private val modal = ModalMessageViewFactory()

    override fun createInAppMessageView(activity: Activity, inAppMessage: IInAppMessage) =
        if (inAppMessage is InAppMessageModal) modal.createInAppMessageView(activity, inAppMessage)
        else full.createInAppMessageView(activity, inAppMessage)
}
