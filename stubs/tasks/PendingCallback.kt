// Stand-in for a library's pending callback (library not known): a callback and the handler it is
// posted to.
package tasks

import android.os.Handler

class PendingCallback(@JvmField val dispatcher: Handler, @JvmField val callback: Runnable)
