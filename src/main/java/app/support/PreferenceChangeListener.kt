package app.support

import android.content.SharedPreferences

/** Passes a change of a stored value to the PreferenceLiveData that watches its key. */
internal class PreferenceChangeListener(private val liveData: PreferenceLiveData<*>) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        liveData.onPreferenceChanged(key)
    }
}
