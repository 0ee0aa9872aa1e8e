// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): hands an event to
// a subscriber.
package bo.app

import com.appboy.events.IEventSubscriber

class b1_2 {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun a(subscriber: IEventSubscriber<*>, event: Any?) {
            (subscriber as IEventSubscriber<Any?>).trigger(event)
        }
    }
}
