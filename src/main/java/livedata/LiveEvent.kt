package livedata

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-time events (a share intent to start, a flag to act on once): each value is
 * handed to the observers present when it is set; an observer that subscribes later does not get
 * it again.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    /** Sends [value] from any thread (the same as [postValue]). */
    fun post(value: T) = postValue(value)

    override fun postValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = version
        super.observe(owner) { value ->
            if (version > seen) {
                seen = version
                observer.onChanged(value)
            }
        }
    }
}
