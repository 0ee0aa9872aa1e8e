// Stand-in for Google Sign-In (play-services-auth, not served): no real sign-in happens. It keeps
// the last signed-in account in memory; signing out clears it. The sign-in screen's answer never
// holds an account: reading it fails as cancelled.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    /** The account the stand-in holds as signed in; null when nobody is. */
    @JvmStatic
    var lastAccount: GoogleSignInAccount? = null

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = lastAccount

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(activity, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
}
