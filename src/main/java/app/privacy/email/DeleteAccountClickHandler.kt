/*
 * Click callback, invoked with no arguments, that launches deleteAccountCoroutine in the
 * activity's own coroutine scope.
 */
package app.privacy.email

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import kotlinx.coroutines.launch

class DeleteAccountClickHandler(private val activity: PrivacyActionActivity) : () -> Unit {

    override fun invoke() {
        activity.launch { deleteAccountCoroutine(activity) }
    }
}
