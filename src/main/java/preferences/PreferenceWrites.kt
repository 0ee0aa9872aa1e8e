package preferences

import android.content.SharedPreferences

/** Stores one boolean and applies the change in the background. */
fun SharedPreferences.putBoolean(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}
