/*
 * Click handler that opens NotificationSettingsActivity with a right-to-left slide; the clicked
 * view is ignored.
 */
package app.profile.listeners

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity

class OpenNotificationSettingsAction(val activity: ProfileActivity) : (View?) -> Unit {

    override fun invoke(v: View?) {

        val intent = Intent(activity, NotificationSettingsActivity::class.java)
        // False, so the in-app screen is shown rather than sending the user on to the system
        // settings.
        intent.putExtra("OPEN_SYSTEM_SETTINGS", false)
        activity.startActivity(intent)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )

    }

}
