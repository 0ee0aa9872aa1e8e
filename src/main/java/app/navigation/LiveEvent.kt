package app.navigation

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Navigation events for one screen. Each sent event is handed to the observers once: an observer
 * that subscribes later (for example after the screen is recreated) does not replay it.
 */
class LiveEvent : MutableLiveData<NavigationEvent>() {

    private var version = 0

    fun send(event: NavigationEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            value = event
        } else {
            postValue(event)
        }
    }

    // postValue ends here on the main thread too, so every delivered event gets a new version.
    override fun setValue(value: NavigationEvent?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in NavigationEvent>) {
        super.observe(owner, OnceObserver(observer, if (value == null) -1 else version))
    }

    override fun observeForever(observer: Observer<in NavigationEvent>) {
        super.observeForever(OnceObserver(observer, if (value == null) -1 else version))
    }

    private inner class OnceObserver(
        val target: Observer<in NavigationEvent>,
        var seenVersion: Int
    ) : Observer<NavigationEvent> {
        override fun onChanged(value: NavigationEvent) {
            if (seenVersion == version) return
            seenVersion = version
            target.onChanged(value)
        }
    }
}
