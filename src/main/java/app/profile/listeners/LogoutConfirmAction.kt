/*
 * Click handler that shows a confirmation popup before logging out, with a warning-styled positive
 * button.
 */
package app.profile.listeners

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import app.popup.ConfirmPopupBuilder

class LogoutConfirmAction(private val activity: ProfileActivity) : (View?) -> Unit {

    override fun invoke(v: View?) {

        val builder = ConfirmPopupBuilder(activity)
        builder.setTitle(R.string.logout_alert_dialog_title)
        builder.setPositiveText(R.string.logout_alert_dialog_positive_btn_text)
        builder.setPositiveBackground(R.drawable.button_primary_warning_bg_states)
        // The positive button runs LogoutAction; no negative action is set here.
        builder.setPositiveAction(LogoutAction(activity))
        builder.setNegativeText(R.string.logout_alert_dialog_negative_btn_text)
        builder.show()

    }

}
