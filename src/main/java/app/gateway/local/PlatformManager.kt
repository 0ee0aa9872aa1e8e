/*
 * Fetches the Firebase messaging token on the IO dispatcher, returning null without asking
 * Firebase when the Play-availability flag is false.
 */
package app.gateway.local

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.PreferencesStore.appsettings
import com.google.android.gms.tasks.Tasks

object PlatformManager {
	suspend fun getFirebaseToken(): String? {
		return withContext(Dispatchers.IO) {
			var firebaseToken: String? = null
			// Defaults to false, so the token is requested only after true has been stored.
			val googlePlayAvailable = appsettings.getBoolean("_googlePlayAvailable", false)

			if (googlePlayAvailable) {
				// Blocks until the token task completes
				firebaseToken = Tasks.await(FirebaseMessaging.getInstance().token)
			}

			return@withContext firebaseToken
		}
	}
}
