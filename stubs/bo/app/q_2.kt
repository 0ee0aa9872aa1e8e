// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): a task that is
// run once. The stand-in counts its runs.
package bo.app

class q_2 {
    var runs = 0

    companion object {
        @JvmStatic
        fun a(target: q_2) {
            target.runs++
        }
    }
}
