// Stand-in for Google Sign-In's options (play-services-auth, not served).
package com.google.android.gms.auth.api.signin

/** [serverClientId]: the server an ID token is asked for, if one is. */
class GoogleSignInOptions private constructor(val name: String, val serverClientId: String? = null) {
    class Builder(private val base: GoogleSignInOptions) {
        private var serverClientId = base.serverClientId

        fun requestIdToken(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(base.name, serverClientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions("DEFAULT_SIGN_IN")
    }
}
