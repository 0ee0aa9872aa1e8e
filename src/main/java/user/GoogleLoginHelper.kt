package user

import android.app.Activity

/**
 * Google sign-in for the access screens. Google Sign-In is not part of this build (its SDK is a
 * stand-in that signs nobody in), so a sign-in attempt reports failure to the listener.
 */
class GoogleLoginHelper(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onGoogleLoginSuccess(accessToken: String, id: String, email: String)
        fun onGoogleLoginFailed()
    }

    fun signIn() {
        listener.onGoogleLoginFailed()
    }
}
