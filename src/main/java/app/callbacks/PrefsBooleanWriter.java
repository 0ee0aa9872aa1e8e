/*
 * Writes one boolean into SharedPreferences through an editor and apply(), which updates memory
 * immediately and writes to disk in the background.
 */
package app.callbacks;

import android.content.SharedPreferences;

public final class PrefsBooleanWriter {

    static public void putBoolean2(SharedPreferences sharedPreferences, String key, boolean val) {
        sharedPreferences.edit().putBoolean(key, val).apply();
    }
}
