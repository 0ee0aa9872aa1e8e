/*
 * Writes one string into SharedPreferences through an editor and apply(), which returns without
 * waiting for the disk write.
 */
package app.callbacks;

import android.content.SharedPreferences;

public final class PrefsStringWriter {
    static public void putString2(SharedPreferences sharedPreferences, String key, String val) {
        sharedPreferences.edit().putString(key, val).apply();
    }
}
