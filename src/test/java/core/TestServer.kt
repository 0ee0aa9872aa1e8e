package core

import app.network.api.ApiClient
import app.storage.PreferencesStore
import com.app.tgtg.model.remote.Server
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
}
