// Stand-in for Braze's in-app message animation factory interface (Braze Android UI, not served).
package com.braze.ui.inappmessage

import android.view.animation.Animation
import com.braze.models.inappmessage.IInAppMessage

interface IInAppMessageAnimationFactory {
    fun getOpeningAnimation(inAppMessage: IInAppMessage): Animation?
    fun getClosingAnimation(inAppMessage: IInAppMessage): Animation?
}
