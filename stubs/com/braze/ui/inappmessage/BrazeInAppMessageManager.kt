// Stand-in for Braze's in-app message manager (Braze Android SDK, not served). It keeps the view and
// animation factories the app registers and builds a message's view with them; the stand-in SDK
// receives no messages itself, so only the app or a test hands one in.
package com.braze.ui.inappmessage

import android.app.Activity
import android.view.View
import com.braze.models.inappmessage.IInAppMessage

class BrazeInAppMessageManager {
    var customInAppMessageViewFactory: IInAppMessageViewFactory? = null
        private set
    var customInAppMessageAnimationFactory: IInAppMessageAnimationFactory? = null
        private set

    fun setCustomInAppMessageViewFactory(factory: IInAppMessageViewFactory?) {
        customInAppMessageViewFactory = factory
    }

    fun setCustomInAppMessageAnimationFactory(factory: IInAppMessageAnimationFactory?) {
        customInAppMessageAnimationFactory = factory
    }

    /** The view of a message, as the registered factory builds it. */
    fun createView(activity: Activity, message: IInAppMessage): View? =
        customInAppMessageViewFactory?.createInAppMessageView(activity, message)

    companion object {
        private val instance = BrazeInAppMessageManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
