package user

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook login for the access screens: logs in through the Facebook LoginManager, whose answer
 * (success, cancel or error) goes to the listener. The activity hands its results on to
 * onActivityResult, where the Facebook screens answer.
 */
class FacebookLoginHelper(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onFacebookLoginSuccess(accessToken: String, id: String, email: String)
        fun onFacebookLoginFailed(fe: FacebookException)
        fun onFacebookLoginCancelled()
    }

    private val callbackManager = CallbackManager.Factory.create()

    fun logIn() {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The email is not part of the login's answer.
                listener.onFacebookLoginSuccess(result.accessToken.token, result.accessToken.userId, "")
            }

            override fun onCancel() = listener.onFacebookLoginCancelled()

            override fun onError(error: FacebookException) = listener.onFacebookLoginFailed(error)
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
