package app.popup

import android.widget.RadioButton
import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.storage.PreferencesStore
import com.app.tgtg.R
import com.app.tgtg.model.remote.Server
import core.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Collects the back-end environments the debug server picker offers: the built-in server, the
 * environments the server in use lists (getEnvironmentList; none when it does not answer) and the
 * one chosen in settings, if that is another. They fill [ServerPicker.servers] and one radio
 * button each in [ServerPicker.serverGroup], whose ids are the list indexes; the server in use is
 * checked.
 */
class ServerPickerCollector(private val picker: ServerPicker, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val servers = withContext(Dispatchers.IO) {
            val list = arrayListOf(Server("default", App.instance.getString(R.string.server_url)))
            runCatching {
                val client = ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it }
                client.apiService.getEnvironmentList().environments.orEmpty()
            }.getOrDefault(emptyList()).forEach { env -> if (list.none { it.url == env.url }) list.add(env) }
            val stored = PreferencesStore.appsettings.getString("currentServer", null)
                ?.let { runCatching { AppConfig.json.decodeFromString(Server.serializer(), it) }.getOrNull() }
            if (stored != null && list.none { it.url == stored.url }) list.add(stored)
            list
        }
        picker.servers = servers
        val group = picker.serverGroup ?: return
        group.removeAllViews()
        val current = ApiClient.currentServer?.url ?: servers[0].url
        servers.forEachIndexed { index, server ->
            group.addView(RadioButton(group.context).apply {
                id = index
                text = "${server.name}\n${server.url}"
            })
            if (server.url == current) group.check(index)
        }
    }
}
