/*
 * Click handler that finds the Activity hosting the error view's context and asks LocationPrompter
 * to show its location prompt from that Activity.
 */
package app.popup

import android.app.Activity
import android.view.View
import app.gateway.local.LocationPrompter
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

internal class ErrorViewClickAction(private val errorView: GenericErrorView) :
    (View) -> Unit {
    override fun invoke(v: View) {
        val activity = FragmentComponentManager.findActivity(errorView.context) as Activity
        LocationPrompter
            .instance(errorView.context)
            .prompt(activity)
    }
}
