// Stand-in for an internal class of the Braze Android SDK (package bo.app, not served): a queue of
// pending items and events. The stand-in SDK sends nothing; it only keeps what it is handed.
package bo.app

class e_2 {
    val items = mutableListOf<Any?>()
    val events = mutableListOf<r1_2>()

    companion object {
        @JvmStatic
        fun a(target: e_2, list: List<Any?>) {
            synchronized(target) { target.items.addAll(list) }
        }

        @JvmStatic
        fun b(target: e_2, event: r1_2) {
            synchronized(target) { target.events.add(event) }
        }
    }
}
