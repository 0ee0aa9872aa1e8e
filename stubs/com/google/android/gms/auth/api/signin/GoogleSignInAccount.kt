// Stand-in for Google Sign-In's account (play-services-auth, not served).
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount(val id: String?, val email: String?, val idToken: String?)
