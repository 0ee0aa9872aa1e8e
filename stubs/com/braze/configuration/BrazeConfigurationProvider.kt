// Stand-in for Braze's configuration reader (Braze Android SDK, not served): Braze's defaults.
package com.braze.configuration

import android.content.Context

class BrazeConfigurationProvider(private val context: Context) {
    /** HTML messages need touch mode unless the app says otherwise; Braze's default is true. */
    fun getIsTouchModeRequiredForHtmlInAppMessages(): Boolean = true
}
