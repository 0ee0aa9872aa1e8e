// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): the holder of a
// registration that reports success or failure through l1_2.
package bo.app

class t1_2 {
    /** True after a success was reported, false after a failure, null before either. */
    var succeeded: Boolean? = null
    var lastError: Exception? = null
}
