// Stand-in for the Firebase event source's listener (Firebase, not served): receives each value.
package events

class EventSource {
    fun interface ValueListener {
        fun accept(value: Any?)
    }
}
