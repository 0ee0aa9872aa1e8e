/*
 * Logs the user out and returns to the landing screen: it clears stored user data, reports the
 * logout, signs out of Facebook and, if an account is signed in, Google, then starts
 * LandingActivity as a fresh task and finishes the profile screen.
 */
package app.profile.listeners

import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.user.UserService

class LogoutAction(
    private val activity: ProfileActivity
) : () -> Unit {

    override fun invoke() {

        val userService = UserService()
        userService.clearUserData()
        userService.reportLogout(activity)

        com.facebook.login.LoginManager.getInstance().logOut()

        // Last signed-in Google account
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(activity)
        //Logout Gmail
        if (account != null) {
            var googleSignInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN)
            // signOut returns a Task that is not awaited, so the landing screen can open before it
            // completes.
            googleSignInClient.signOut()
        }

        val landing = Intent(activity, LandingActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to the signed-in
        // screens.
        landing.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        landing.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Marks this launch as coming from logout rather than from an unauthorized or deleted
        // account.
        landing.putExtra("unauthorized", false)
        landing.putExtra("deleted", false)
        landing.putExtra("fromLogout", true)
        activity.startActivity(landing)
        // Has to follow startActivity to apply to that transition.
        activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out)
        activity.finish()

    }

}
