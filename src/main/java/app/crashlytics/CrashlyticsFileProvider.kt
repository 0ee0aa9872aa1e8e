/*
 * Returns the Crashlytics directory under the app's private files dir. It creates the directory on
 * demand and, with a warning log, returns null when the directory is missing and cannot be
 * created.
 */
package app.crashlytics

import android.content.Context
import android.util.Log
import java.io.File

class CrashlyticsFileProvider(private val context: Context) {

    fun getCrashlyticsDir(): File? {
        return File(context.filesDir, ".com.google.firebase.crashlytics").let { dir ->
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w("FirebaseCrashlytics", "Couldn't create file")
                null
            } else {
                dir
            }
        }
    }
}
