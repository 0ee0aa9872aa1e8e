/*
 * Exposes a String preference as LiveData through PreferenceLiveData.
 */
package app.support

import android.content.SharedPreferences

internal class StringPreferenceLiveData(sharedPreferences: SharedPreferences, key: String, defaultValue: String
) : PreferenceLiveData<String>(sharedPreferences, key, defaultValue) {

    override fun readValue(key: String, defaultValue: String): String = preferences.getString(key, defaultValue)!!

}
