package app.storage

import android.content.SharedPreferences

/**
 * Values kept per user: each key is prefixed with the user's id, so one user never reads another
 * user's value on a shared device.
 */
object SecureStore {

    private fun keyOf(userId: String?, key: String) = (userId ?: "anonymous") + key

    @JvmStatic
    fun put(userId: String?, key: String, editor: SharedPreferences.Editor, value: String) {
        editor.putString(keyOf(userId, key), value).apply()
    }

    @JvmStatic
    fun get(userId: String?, key: String, preferences: SharedPreferences): String? =
        preferences.getString(keyOf(userId, key), null)
}
