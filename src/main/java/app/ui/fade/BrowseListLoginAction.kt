package app.ui.fade

import android.content.Intent
import app.gateway.local.LoginStatus
import com.app.tgtg.activities.access.landing.LandingActivity

/**
 * The browse list's empty-state button: a guest is sent to log in; a signed-in user reloads the
 * list from its first page.
 */
class BrowseListLoginAction(private val fragment: BrowseListFragment) : () -> Unit {
    override fun invoke() {
        if (LoginStatus.session.isGuest()) {
            val context = fragment.context ?: return
            context.startActivity(Intent(context, LandingActivity::class.java))
        } else {
            fragment.reload()
        }
    }
}
