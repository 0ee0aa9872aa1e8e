// Stand-in for Google Sign-In's options (play-services-auth, not served).
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor(val name: String) {
    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions("DEFAULT_SIGN_IN")
    }
}
