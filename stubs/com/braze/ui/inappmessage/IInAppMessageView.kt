// Stand-in for Braze's in-app message view interface (Braze Android SDK, not served).
package com.braze.ui.inappmessage

import androidx.core.view.WindowInsetsCompat

interface IInAppMessageView {
    fun hasAppliedWindowInsets(): Boolean
    fun applyWindowInsets(insets: WindowInsetsCompat)
}
