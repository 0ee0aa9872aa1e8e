// Stand-in for a library's scheduled action (library not known): work that is performed when its time
// comes.
package schedule

fun interface ScheduledAction {
    fun perform()
}
