package prefs

import android.content.SharedPreferences

/** Writes settings that belong to one user: the key is the user id followed by a suffix. */
object PreferenceWriter {
    @JvmStatic
    fun putForUser(userId: String, suffix: String, editor: SharedPreferences.Editor, value: String?) {
        editor.putString(userId + suffix, value).apply()
    }
}
