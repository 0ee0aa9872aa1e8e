package user

import android.app.Activity
import com.facebook.FacebookException

/**
 * Facebook login for the access screens. The Facebook SDK is not part of this build (a stand-in
 * that logs nobody in), so a login attempt reports failure to the listener.
 */
class FacebookLoginHelper(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onFacebookLoginSuccess(accessToken: String, id: String, email: String)
        fun onFacebookLoginFailed(fe: FacebookException)
        fun onFacebookLoginCancelled()
    }

    fun logIn() {
        listener.onFacebookLoginFailed(FacebookException("Facebook login is not available"))
    }
}
