// Stand-in for Firebase Components' Deferred (Firebase, not served): the callback told when a provider
// becomes available.
package inject

import app.providers.ValueProvider

class DeferredValue {
    fun interface Callback {
        fun onAvailable(provider: ValueProvider<*>)
    }
}
