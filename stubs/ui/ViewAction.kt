// Stand-in for a library's view action (library not known): work done with a view.
package ui

import android.view.View

fun interface ViewAction {
    fun run(view: View)

    companion object {
        @JvmStatic
        fun perform(action: ViewAction, view: View) = action.run(view)
    }
}
