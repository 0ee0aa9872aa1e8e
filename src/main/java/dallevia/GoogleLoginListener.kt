/*
 * Forwards Google login outcomes to AccessViewModel: a token starts a Google third-party login,
 * and a failure posts code 2 with no message id.
 */
package dallevia

import user.GoogleLoginHelper

class GoogleLoginListener(private val accessViewModel: AccessViewModel) : GoogleLoginHelper.Listener {
    override fun onGoogleLoginSuccess(accessToken: String, id: String, email: String) {
        accessViewModel.loginWithThirdParty(Consent.GOOGLE_USER, accessToken)
    }

    override fun onGoogleLoginFailed() {
        accessViewModel.onStatusChanged(null)
    }
}
