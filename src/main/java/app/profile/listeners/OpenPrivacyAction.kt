/*
 * Click handler that opens PrivacyActivity for a result with a right-to-left slide; the clicked
 * view is ignored.
 */
package app.profile.listeners

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

class OpenPrivacyAction(private val activity: ProfileActivity) : (View?) -> Unit {

    override fun invoke(v: View?) {
        // The result comes back to ProfileActivity's onActivityResult under request code 2.
        activity.startActivityForResult(
            Intent(
                activity,
                PrivacyActivity::class.java
            ), 2
        )
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

}
