package user

import android.app.Activity
import android.content.Intent
import com.app.tgtg.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/**
 * Google sign-in for the access screens: opens the Google sign-in client's screen, asking for an ID
 * token for the server's web client id, and its answer (handed on by the activity's
 * onActivityResult) goes to the listener.
 */
class GoogleLoginHelper(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onGoogleLoginSuccess(accessToken: String, id: String, email: String)
        fun onGoogleLoginFailed()
    }

    fun signIn() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .build()
        val client = GoogleSignIn.getClient(activity, options)
        activity.startActivityForResult(client.signInIntent, REQUEST_CODE)
    }

    /** The sign-in screen's answer; other request codes are not this helper's. */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            listener.onGoogleLoginSuccess(account.idToken.orEmpty(), account.id.orEmpty(), account.email.orEmpty())
        } catch (e: ApiException) {
            listener.onGoogleLoginFailed()
        }
    }

    companion object {
        const val REQUEST_CODE = 9001
    }
}
