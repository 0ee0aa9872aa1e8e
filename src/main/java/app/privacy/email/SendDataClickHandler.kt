/*
 * Click callback, invoked with no arguments, that launches sendDataCoroutine in the activity's own
 * coroutine scope.
 */
package app.privacy.email

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import kotlinx.coroutines.launch

class SendDataClickHandler(private val activity: PrivacyActionActivity) : () -> Unit {

    override fun invoke() {
        activity.launch { sendDataCoroutine(activity) }
    }
}
