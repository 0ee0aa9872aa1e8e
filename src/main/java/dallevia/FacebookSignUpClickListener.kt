/*
 * Click handler for the Facebook sign-up option: with a network connection it asks the activity's
 * view model to select Facebook, and without one it shows a short no-internet toast.
 */
package dallevia

import android.view.View
import android.widget.Toast
import com.app.tgtg.R
import com.app.tgtg.activities.access.SignUpOptionsActivity
import app.support.isNetworkConnected

class FacebookSignUpClickListener(private val activity: SignUpOptionsActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        if (isNetworkConnected(activity)) {
            activity.accessViewModel.selectLoginMethod("Facebook")
        } else {
            Toast.makeText(activity, activity.resources.getText(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show()
        }
    }
}
