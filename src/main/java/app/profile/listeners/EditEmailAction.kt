/*
 * Click handler that calls ProfileActivity.startEditData with "EMAIL"; the clicked view is
 * ignored, so it may be null.
 */
package app.profile.listeners

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity

class EditEmailAction(private val activity: ProfileActivity) : (View?) -> Unit {

    override fun invoke(v: View?) {
        ProfileActivity.startEditData(activity, "EMAIL")
    }

}
