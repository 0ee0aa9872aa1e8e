// Stand-in for the log tag of the Braze in-app message view wrapper (Braze Android SDK, not served).
package inappmessage

import com.braze.support.BrazeLogger

object InAppMessageLogging {
    @JvmField
    val TAG: String = BrazeLogger.getBrazeLogTag(InAppMessageLogging::class.java)
}
