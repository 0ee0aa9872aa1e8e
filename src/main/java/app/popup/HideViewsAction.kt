/*
 * Action that passes its stored views to showAll when invoked; it serves as an animation end
 * callback.
 */
package app.popup

import android.view.View
import app.support.showAll

class HideViewsAction(private val views: List<View>) : Function0<Unit> {

    override fun invoke() {
        showAll(views)
    }

}
