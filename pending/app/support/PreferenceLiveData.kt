package app.support

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

internal abstract class PreferenceLiveData<T>(protected val preferences: SharedPreferences, private val key: String, private val defaultValue: T) : LiveData<T>() {

    private val listener = PreferenceChangeListener(this)

    protected abstract fun readValue(key: String, defaultValue: T): T

    /**
     * readValue runs before registering, so the stored value is passed to k even if the key never
     * changes.
     */
    override fun g() {
        k(readValue(key, defaultValue))
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun h() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

}
