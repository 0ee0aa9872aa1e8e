// Stand-in for Braze's slide-up in-app message model (Braze Android SDK, not served).
package com.braze.models.inappmessage

import com.braze.enums.inappmessage.SlideFrom

open class InAppMessageSlideup : InAppMessageBase() {
    /** The screen edge the message slides in from. */
    var slideFrom: SlideFrom = SlideFrom.BOTTOM
}
