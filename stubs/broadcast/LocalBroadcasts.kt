// Stand-in for AndroidX LocalBroadcastManager (not served here): in-process receivers keyed by filter;
// send() delivers an intent to every receiver whose filter matches its action.
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class LocalBroadcasts private constructor(private val context: Context) {
    private val receivers = LinkedHashMap<BroadcastReceiver, IntentFilter>()

    @Synchronized
    fun register(receiver: BroadcastReceiver, filter: IntentFilter) { receivers[receiver] = filter }

    @Synchronized
    fun unregister(receiver: BroadcastReceiver) { receivers.remove(receiver) }

    fun send(intent: Intent) {
        val matching = synchronized(this) { receivers.filter { it.value.hasAction(intent.action) }.keys.toList() }
        matching.forEach { it.onReceive(context, intent) }
    }

    companion object {
        private var instance: LocalBroadcasts? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): LocalBroadcasts =
            instance ?: LocalBroadcasts(context.applicationContext ?: context).also { instance = it }
    }
}
