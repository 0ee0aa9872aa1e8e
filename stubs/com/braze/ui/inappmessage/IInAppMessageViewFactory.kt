// Stand-in for Braze's in-app message view factory interface (Braze Android UI, not served).
package com.braze.ui.inappmessage

import android.app.Activity
import android.view.View
import com.braze.models.inappmessage.IInAppMessage

interface IInAppMessageViewFactory {
    fun createInAppMessageView(activity: Activity, inAppMessage: IInAppMessage): View?
}
