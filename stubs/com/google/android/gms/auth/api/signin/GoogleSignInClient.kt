// Stand-in for Google Sign-In's client (play-services-auth, not served): signing out clears the
// stand-in's signed-in account.
package com.google.android.gms.auth.api.signin

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(val options: GoogleSignInOptions) {
    fun signOut(): Task<Void> {
        GoogleSignIn.lastAccount = null
        return Tasks.forResult(null)
    }
}
