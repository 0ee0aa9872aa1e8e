package app.navigation

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * One-time events of a screen (a navigation step, an intent to start, a flag to act on once). Each
 * sent event is handed to the observers once: an observer that subscribes later (for example after
 * the screen is recreated) does not replay it.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    private var version = 0

    fun send(event: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            value = event
        } else {
            postValue(event)
        }
    }

    /** The same as [send]. */
    fun post(value: T) = send(value)

    // postValue ends here on the main thread too, so every delivered event gets a new version.
    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, OnceObserver(observer, if (value == null) -1 else version))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(OnceObserver(observer, if (value == null) -1 else version))
    }

    private inner class OnceObserver(
        val target: Observer<in T>,
        var seenVersion: Int
    ) : Observer<T> {
        override fun onChanged(value: T) {
            if (seenVersion == version) return
            seenVersion = version
            target.onChanged(value)
        }
    }
}
