// Stand-in for an internal class of the Braze Android SDK (package g8, not served): holds the log tag of
// the in-app message manager.
package g8

import com.braze.support.BrazeLogger

class a {
    companion object {
        @JvmField
        val a_4: String = BrazeLogger.getBrazeLogTag(a::class.java)
    }
}
