// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): a task that is
// run once. The stand-in counts its runs.
package bo.app

class j6_2 {
    var runs = 0

    companion object {
        @JvmStatic
        fun a(target: j6_2) {
            target.runs++
        }
    }
}
