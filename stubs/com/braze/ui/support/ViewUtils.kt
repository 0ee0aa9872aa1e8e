// Stand-in for Braze's UI view helpers (Braze Android UI, not served).
package com.braze.ui.support

import android.app.Activity
import android.content.res.Configuration
import android.view.View

object ViewUtils {
    /** A large or extra-large screen. */
    @JvmStatic
    fun isRunningOnTablet(activity: Activity): Boolean =
        (activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isDeviceNotInTouchMode(view: View): Boolean = !view.isInTouchMode
}
