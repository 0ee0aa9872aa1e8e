/*
 * Exposes a Long preference as LiveData by supplying the typed read to PreferenceLiveData.
 */
package app.support

import android.content.SharedPreferences

internal class LongPreferenceLiveData(
    sharedPreferences: SharedPreferences, key: String, defaultValue: Long
) : PreferenceLiveData<Long>(sharedPreferences, key, defaultValue) {

    override fun readValue(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

}
