/*
 * Click handler that opens HiddenStoresActivity with a right-to-left slide and the unlock-success
 * flag off; the clicked view is ignored.
 */
package app.profile.listeners

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity

class OpenHiddenStoresAction(private val activity: ProfileActivity) : (View?) -> Unit {

    override fun invoke(v: View?) {
        val intent = Intent(activity, HiddenStoresActivity::class.java)
        // False, because this screen is opened from the profile and not after an unlock.
        intent.putExtra("SHOW_UNLOCK_SUCCESS", false)
        activity.startActivity(intent)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

}
