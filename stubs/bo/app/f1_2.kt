// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): the step that
// takes the finished remote-config task. The stand-in SDK keeps no config, so it only holds the last task.
package bo.app

import com.google.android.gms.tasks.Task

class f1_2 {
    var lastResult: Task<Any?>? = null

    companion object {
        @JvmStatic
        fun a(target: f1_2, result: Task<Any?>) {
            target.lastResult = result
        }
    }
}
