package app.main.push

import app.gateway.local.fetchFirebaseTokenCoroutine
import app.network.api.ApiClient
import app.storage.PreferencesStore
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.PushToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Presenter of the main screen: hands itself to its [view], registers the device's push token
 * with the server when it changed, and keeps the store filter the browse tab applies.
 */
class MainPresenter(
    private val view: MainViewContract,
    private val scope: CoroutineScope
) : app.drarefen.DrareFenListener {
    /** The push provider's token and its registration on the server. */
    class PushRepository {
        suspend fun getToken(): String? = fetchFirebaseTokenCoroutine().ifEmpty { null }

        suspend fun registerToken(token: String): Response<ResponseBody> =
            (ApiClient.instance ?: ApiClient(true, false)).apiService.savePushToken(PushToken(token))
    }

    /** The last push token the server accepted, kept in the app settings. */
    class TokenStorage {
        fun getSavedToken(): String = PreferencesStore.appsettings.getString(KEY_PUSH_TOKEN, "") ?: ""

        fun saveToken(token: String) {
            PreferencesStore.appsettings.edit().putString(KEY_PUSH_TOKEN, token).apply()
        }
    }

    val pushRepository = PushRepository()
    val storage = TokenStorage()

    /** The filter last applied from the main screen; null until one is applied. */
    var storeFilter: StoreFilter? = null
        private set

    var onFilterApplied: ((StoreFilter) -> Unit)? = null

    init {
        view.setPresenter(this)
    }

    fun checkPushToken() {
        scope.launch { CheckPushTokenContinuation(this@MainPresenter)() }
    }

    fun applyFilter(storeFilter: StoreFilter) {
        this.storeFilter = storeFilter
        onFilterApplied?.invoke(storeFilter)
    }

    /** Prompts still to show over the main screen, by name (e.g. "PHONE_PROMPT"), in order. */
    @JvmField
    val pendingPrompts: MutableList<String> = ArrayList()

    /** Shows the named prompt. */
    var onShowPrompt: ((String) -> Unit)? = null

    /**
     * A prompt was closed. A skipped prompt stays pending for a later visit; after an accepted
     * one, the next pending prompt shows.
     */
    override fun onPromptClosed(accepted: Boolean) {
        if (accepted) pendingPrompts.firstOrNull()?.let { onShowPrompt?.invoke(it) }
    }

    companion object {
        const val KEY_PUSH_TOKEN = "savedPushToken"
    }
}
