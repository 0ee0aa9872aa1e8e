// Stand-in for Google Sign-In's client (play-services-auth, not served): its sign-in intent names
// the library's sign-in screen, which is not in this build (the host answers its result, and
// GoogleSignIn.getSignedInAccountFromIntent finds nobody signed in), and carries the server client
// id of a requested ID token ("serverClientId"); signing out clears the stand-in's signed-in account.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(private val context: Context, val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent().setClassName(context, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity")
            .putExtra("serverClientId", options.serverClientId)

    fun signOut(): Task<Void> {
        GoogleSignIn.lastAccount = null
        return Tasks.forResult(null)
    }
}
