package core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.network.api.ApiClient
import app.storage.PreferencesStore
import com.app.tgtg.model.remote.Server
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Starts the back end's stand-in and points the app's server setting at it. */
object TestServer {
    fun start(): BackendServer {
        val server = BackendServer()
        val port = server.start()
        val choice = Server("stand-in", "http://127.0.0.1:$port/", false)
        PreferencesStore.appsettings.edit().putString("currentServer", choice.toJson()).commit()
        ApiClient.instance = null
        ApiClient.cachedApi = null
        ApiClient.cachedClient = null
        ApiClient.currentServer = null
        return server
    }

    /** Runs the main looper until the activity starts another one (network answers come from other threads). */
    fun awaitNextActivity(activity: Activity, seconds: Int = 10): Intent? {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
