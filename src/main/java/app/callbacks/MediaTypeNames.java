/*
 * Small static helpers: one writes a long into SharedPreferences, and one maps a media type code
 * to its name.
 */
package app.callbacks;

import android.content.SharedPreferences;

public final class MediaTypeNames {
    static public void putLong2(SharedPreferences sharedPreferences, String key, long value) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background. No result is returned.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Maps 1 to "PHOTO" and 2 to "VIDEO".
     */
    public static String typeName(int n) {
        switch (n) {
            case 1 : {
                return "PHOTO";
            }
            case 2 : {
                return "VIDEO";
            }
        }
        // Every other code reaches this line, so the method never returns a name for it.
        throw null;
    }

}
