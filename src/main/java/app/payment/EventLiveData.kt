package app.payment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off outcomes (a reservation made, a payment answered ...): an observer gets
 * only the values set after it started observing, so a screen opened again does not act on an
 * old outcome.
 */
class EventLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val start = version
        super.observe(owner, Observer<T> { value -> if (version > start) observer.onChanged(value) })
    }
}
