package app.support

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

internal abstract class PreferenceLiveData<T>(protected val preferences: SharedPreferences, private val key: String, private val defaultValue: T) : LiveData<T>() {

    private val listener = PreferenceChangeListener(this)

    protected abstract fun readValue(key: String, defaultValue: T): T

    /** Re-reads the value when its own key changed. */
    fun onPreferenceChanged(changedKey: String?) {
        if (changedKey == key) value = readValue(key, defaultValue)
    }

    /**
     * readValue runs before registering, so the stored value is set even if the key never
     * changes.
     */
    override fun onActive() {
        value = readValue(key, defaultValue)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

}
