package app.action

import app.privacy.email.sendDataCoroutine
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import kotlinx.coroutines.launch

/** Asks for the export of the user's data from the given privacy screen (see sendDataCoroutine). */
class SendDataAction : (PrivacyActionActivity) -> Unit {
    override fun invoke(activity: PrivacyActionActivity) {
        activity.launch { sendDataCoroutine(activity) }
    }
}
