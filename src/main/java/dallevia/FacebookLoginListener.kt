/*
 * Forwards Facebook login helper outcomes to AccessViewModel: success starts a Facebook
 * third-party login with the access token, failure posts a status result, and cancel posts code 4.
 */
package dallevia

import android.util.Log
import com.app.tgtg.R
import com.facebook.FacebookException
import events.Event
import user.FacebookLoginHelper

class FacebookLoginListener(private val accessViewModel: AccessViewModel) : FacebookLoginHelper.Listener {
    override fun onFacebookLoginSuccess(accessToken: String, id: String, email: String) {
        accessViewModel.loginWithThirdParty(Consent.FACEBOOK_USER, accessToken)
    }

    override fun onFacebookLoginFailed(fe: FacebookException) {
        Log.d("FacebookLoginHelper", "message: ${fe.message}")
        accessViewModel.onStatusChanged(
            when (fe.message?.contains("CONNECTION_FAILURE")) {
                true -> R.string.generic_error_unable_to_connect_to_internet_please_try_again_later
                else -> null
            }
        )
    }

    override fun onFacebookLoginCancelled() {
        accessViewModel.loginResult.postValue(Event(AccessResult(4, accessViewModel.loginType, null)))
    }
}
