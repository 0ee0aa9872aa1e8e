// Stand-in for Firebase Components' LazySet (Firebase, not served): a set whose values come from
// providers. Providers added before the set is resolved wait in pendingProviders; resolve() asks each one.
package app.collections

import app.providers.ValueProvider

class LazyValueSet(providers: Collection<ValueProvider<Any?>> = emptyList()) {
    @JvmField
    var values: MutableSet<Any?>? = null

    @JvmField
    var pendingProviders: MutableSet<ValueProvider<Any?>> = LinkedHashSet(providers)

    @Synchronized
    fun resolve(): Set<Any?> {
        val resolved = values ?: LinkedHashSet<Any?>().also { set ->
            pendingProviders.forEach { set.add(it.get()) }
            pendingProviders.clear()
            values = set
        }
        return resolved
    }
}
