/*
 * A no-argument action run from the code-entry screen. It clears that activity's polling state and
 * then routes through the activity's AccessViewModel navigationEvent, so the observing activity
 * performs the move.
 */
package dallevia

import com.app.tgtg.activities.access.EmailAccessActivity
import com.app.tgtg.activities.access.EmailCodeAccessActivity
import com.app.tgtg.services.user.AuthPolling
import app.navigation.ActivityNavigationEvent

/**
 * Resets [AuthPolling] for the activity and navigates back to [EmailAccessActivity].
 */
class ResetAuthPollingAction(private val emailCodeActivity: EmailCodeAccessActivity): () -> Unit {
    override fun invoke() {

        // The reset comes first, so polling is already cleared before the navigation event is
        // sent.
        AuthPolling.reset(emailCodeActivity)

        val accessViewModel = emailCodeActivity.accessViewModel
        val parentActivity = "email"
        when (parentActivity) {
            "email" -> {
                // The event targets the email entry screen with clearTop and others set to true,
                // passed by name.
                accessViewModel.navigationEvent.send(
                    ActivityNavigationEvent(
                        EmailAccessActivity::class.java,
                        clearTop = true,
                        others = true))
            }
            "landing" -> {}
        }
    }
}
