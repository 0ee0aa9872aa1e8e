// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): the success and
// failure callbacks of a t1_2 registration. They record the outcome on the holder.
package bo.app

class l1_2 {
    companion object {
        @JvmStatic
        fun a(target: t1_2, result: Void?) {
            target.succeeded = true
            target.lastError = null
        }

        @JvmStatic
        fun a(target: t1_2, error: Exception) {
            target.succeeded = false
            target.lastError = error
        }
    }
}
