// Stand-in for Braze's string helpers (Braze Android SDK, not served).
package com.braze.support

object StringUtils {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
