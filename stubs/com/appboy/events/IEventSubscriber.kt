// Stand-in for the Braze/Appboy event subscriber interface (Braze Android SDK, not served).
package com.appboy.events

fun interface IEventSubscriber<T> {
    fun trigger(event: T)
}
