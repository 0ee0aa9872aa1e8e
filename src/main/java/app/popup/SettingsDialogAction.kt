/*
 * Click handler that shows a confirm popup offering to send the user to system settings. Its
 * positive button runs AppSettingsAction on the same error view, which opens this app's details
 * page. Button labels keep their resource casing because allCaps is turned off.
 */
package app.popup

import android.app.Activity
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

internal class SettingsDialogAction(private val errorView: GenericErrorView) : (View) -> Unit {
    override fun invoke(v: View) {
        // The hosting Activity, not the view's context, is what the popup builder is given.
        val activity = FragmentComponentManager.findActivity(errorView.context) as Activity

        val builder = ConfirmPopupBuilder(activity)
        builder.setTitle(R.string.generic_error_view_alert_go_to_settings_title)
        builder.setDescription(R.string.generic_error_view_alert_go_to_settings_description)
        builder.setPositiveText(R.string.generic_error_view_alert_go_to_settings_positive_btn)
        builder.setPositiveAction(AppSettingsAction(errorView))
        builder.setNegativeText(R.string.generic_error_view_alert_go_to_settings_negative_btn)
        builder.allCaps = false
        builder.show()
    }
}
