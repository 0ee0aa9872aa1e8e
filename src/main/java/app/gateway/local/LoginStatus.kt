package app.gateway.local

import app.storage.PreferencesStore
import com.app.tgtg.model.local.StoreFilter

/**
 * Whether someone uses the app and how: signed in (a session is held) or as a guest (the
 * "guestMode" setting, browsing without an account). It also keeps the user's store filter.
 */
object LoginStatus {
    @JvmField
    val instance = this

    /** The same status under the names the screens use. */
    @JvmField
    val session = this

    @JvmField
    val current = this

    fun isLoggedIn(): Boolean = AppConfig.instance.isLoggedIn()

    fun isSignedIn(): Boolean = isLoggedIn()

    fun isGuest(): Boolean = !isLoggedIn() && PreferencesStore.appsettings.getBoolean("guestMode", false)

    /** The stored store filter (JSON under "storeFilter" in usersettings). */
    object FilterStorage {
        fun load(): StoreFilter =
            PreferencesStore.usersettings.getString("storeFilter", null)?.let {
                runCatching { AppConfig.json.decodeFromString(StoreFilter.serializer(), it) }.getOrNull()
            } ?: StoreFilter()

        fun save(filter: StoreFilter) {
            PreferencesStore.usersettings.edit()
                .putString("storeFilter", AppConfig.json.encodeToString(StoreFilter.serializer(), filter))
                .apply()
        }
    }

    @JvmField
    val filterStorage = FilterStorage

    @JvmStatic
    fun saveFilter(filter: StoreFilter) = filterStorage.save(filter)
}
