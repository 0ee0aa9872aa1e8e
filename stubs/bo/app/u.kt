// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): a start-up task
// run with a Context. The stand-in SDK has nothing to start, so it only remembers the application context.
package bo.app

import android.content.Context

class u {
    companion object {
        @JvmStatic
        var context: Context? = null

        @JvmStatic
        fun a(context: Context) {
            this.context = context.applicationContext ?: context
        }
    }
}
