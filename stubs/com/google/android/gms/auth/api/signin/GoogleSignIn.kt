// Stand-in for Google Sign-In (play-services-auth, not served): no real sign-in happens. It keeps
// the last signed-in account in memory; signing out clears it.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context

object GoogleSignIn {
    /** The account the stand-in holds as signed in; null when nobody is. */
    @JvmStatic
    var lastAccount: GoogleSignInAccount? = null

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = lastAccount

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(options)
}
