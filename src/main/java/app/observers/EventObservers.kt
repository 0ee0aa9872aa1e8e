package app.observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import events.Event

/**
 * Observes one-shot events: [onEvent] gets each event's content once, even when the value is
 * delivered again (a new observer, a configuration change).
 */
fun <T> LiveData<out Event<T>>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner, Observer { event -> event?.getContentIfNotHandled()?.let(onEvent) })
}
